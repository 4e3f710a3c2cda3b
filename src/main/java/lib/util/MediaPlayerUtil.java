package lib.util;

import android.media.MediaPlayer;

/*单例播放器，同一时间只播一个音频（语音、礼物音效）*/
public class MediaPlayerUtil {

    public interface MediaPlayerPlayListener {
        /*播放结束或被停止*/
        void onStop(String path);
    }

    private static MediaPlayerUtil instance;

    private MediaPlayer player;
    private String playingPath;
    private MediaPlayerPlayListener listener;

    public static synchronized MediaPlayerUtil getInstance() {
        if (instance == null) {
            instance = new MediaPlayerUtil();
        }
        return instance;
    }

    public void setListener(MediaPlayerPlayListener listener) {
        this.listener = listener;
    }

    /*停掉正在播放的，再以 volume 播放 path；失败时直接回调 onStop*/
    public synchronized void play(final String path, float volume) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playingPath = path;
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                stop();
            }
        });
        try {
            mp.setDataSource(path);
            mp.setVolume(volume, volume);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
            stop();
        }
    }

    public synchronized void stop() {
        if (player == null) {
            return;
        }
        MediaPlayer mp = player;
        String path = playingPath;
        player = null;
        playingPath = null;
        try {
            mp.stop();
        } catch (IllegalStateException e) {
        }
        mp.release();
        if (listener != null) {
            listener.onStop(path);
        }
    }
}
