/*
 * A RelativeLayout that turns a gift or mount id into a played animation. It looks the id up in
 * the gift and mount caches and compares the local config.ini version with the cached one. When
 * they differ it downloads and unzips the gift's archive, then reads config.ini to choose Flash
 * sprite sheet, plist sprite sheet, SVGA, MP4 or an image path, and queues the result for
 * playback. Loading work is submitted to a thread pool. MP4 and path drawing reach the main thread
 * through EventBus events, so register() must run before those formats can display, and release()
 * unregisters and tears down players.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.alphavideoplayer.VideoGiftView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.cache.zuojia.ZuoJiaCache;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.pojo.zuojia.HorseGroup;
import com.bratetix.commonapp.pojo.zuojia.HorseItem;
import com.bratetix.commonapp.util.Downloader;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.view.roomlux.path.ImagePathFix;
import com.bratetix.commonapp.widget.view.roomlux.path.PathImageDrawData;
import com.bratetix.commonbase.config.PathConfig;
import com.bratetix.live.entity.SGGInfo;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.flashsupport.DisplayObject;
import lib.flashsupport.FlashGLView;
import lib.flashsupport.drawer.FlashSpriteSheetDrawer;
import lib.flashsupport.drawer.PlistSpriteSheetDrawer;
import lib.flashsupport.entity.PlistFrameInfo;
import lib.flashsupport.parser.PListArray;
import lib.flashsupport.parser.PListDict;
import lib.flashsupport.parser.PListParser;
import lib.flashsupport.spritesheet.FlashSpriteSheet;
import lib.util.DataTransUtil;
import lib.util.DisplayUtil;
import lib.util.FileUtil;
import lib.util.ListUtil;
import lib.util.MediaPlayerUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Children come from layout_flashview: a FlashGLView, an SVGAImageView and a VideoGiftView, all
 * placed in one root added to this layout.
 */
public class LuxGiftView extends RelativeLayout {
    /**
     * Created lazily by loadGift and set to null by release. While it is null, submitFinishTask
     * and submitCleanupTask only reset playing.
     */
    private ExecutorService executor;
    private View rootView;

    /**
     * Starts false. When true, constructors return before inflating, and ensureViews can inflate
     * later.
     */
    private boolean skipInit = false;
    /**
     * Read from styleable index 0, default true. It gates starting the mp3, while musicEnabled
     * decides whether an mp3 path is recorded at all.
     */
    private boolean playSound = true;
    FlashGLView flashView;
    /**
     * Image views added for points of a path gift; created on the first point and emptied when a
     * clear event arrives.
     */
    private ArrayList<ImageView> pathImageViews;
    SVGAVideoEntity svgaVideoEntity;
    SVGAImageView svgaView;
    /**
     * One instance reused for every posted path event; its fields are overwritten before each
     * post.
     */
    private PathImageDrawData pathImageDrawData;
    private SVGAParser svgaParser;
    /**
     * Pending gifts in play order; head-priority gifts go to index 1, so the entry at index 0
     * keeps its place.
     */
    ArrayList<LuxGift> giftQueue;
    /**
     * Set true in enqueueGift before playback starts. Reset here when gifts are disabled, or in
     * the submit methods when there is no executor.
     */
    boolean playing = false;
    private boolean giftEnabled = true;
    private boolean musicEnabled = true;
    private ArrayList<Gift> giftList;
    private ArrayList<HorseGroup> horseGroups;
    /**
     * Repeat count of the SVGA gift being decoded, stored before decoding begins.
     */
    int svgaRepeat;
    private SVGAParser.ParseCompletion parseCompletion;
    private SVGACallback svgaCallback;
    private VideoGiftView videoGiftView;
    private LifecycleOwner lifecycleOwner;
    /**
     * Ids currently being resolved in downloadAndPrepareGift; a second call for the same id waits
     * until the first removes it.
     */
    private ArrayList<String> playingGiftIds;

    /**
     * Reads no attributes, so playSound keeps its default of true.
     */
    public LuxGiftView(Context context) {
        super(context);
        if (skipInit) {
            return;
        }
        inflateViews();
    }

    public LuxGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the skipInit check, so playSound is set even when inflation
        // is skipped.
        readAttributes(context, attrs, 0, 0);
        if (skipInit) {
            return;
        }
        inflateViews();
    }

    public LuxGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        if (skipInit) {
            return;
        }
        inflateViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LuxGiftView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        if (skipInit) {
            return;
        }
        inflateViews();

    }

    /**
     * Inflates only when no root exists yet. An exception is swallowed, leaving rootView null, so
     * play calls keep posting tasks and pause/resume do nothing.
     */
    final void ensureViews() {
        if (rootView != null) {
            return;
        }
        try {
            inflateViews();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化布局
     */
    private void inflateViews() {
        // Inflated with attachToRoot false and then added explicitly below, so rootView is the
        // layout's own root rather than this view.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_flashview, this, false);
        flashView = rootView.findViewById(R.id.flashview);
        svgaView = rootView.findViewById(R.id.svgaview);
        videoGiftView = rootView.findViewById(R.id.video_gift_view);
        addView(rootView);
    }

    /**
     * 读取配置参数
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only index 0 of the styleable array is read, as a boolean defaulting to true; the
        // TypedArray is recycled after the read and must not be used afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LuxGiftView, defStyleAttr, 0);
        playSound = a.getBoolean(0, true);
        a.recycle();
    }

    /**
     * 判断是否允许播放礼物
     */
    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    /**
     * 判断是否播放音乐
     */
    public boolean isMusicEnabled() {
        return musicEnabled;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Forwards to the Flash GL surface only once views exist; the other players are not paused
     * here.
     */
    public void pause() {
        if (rootView == null) {
            return;
        }
        flashView.onPause();
    }

    public void resume() {
        if (rootView == null) {
            return;
        }
        flashView.onResume();
    }

    /**
     * Unregistering first stops further main-thread path and MP4 events. The executor is nulled so
     * a later loadGift builds a new pool. Queue, path images, SVGA animation and entity, the video
     * view and the shared media player are then torn down.
     */
    public void release() {
        EventBus.getDefault().unregister(this);
        if (executor != null) {
            executor.shutdown();
            executor.shutdownNow();
        }
        executor = null;
        clearQueue();
        removePathImages();
        if (svgaView != null) {
            svgaView.stopAnimation(true);
        }
        if (svgaVideoEntity != null) {
            svgaVideoEntity.release();
        }
        if (videoGiftView != null) {
            videoGiftView.e();
        }
        MediaPlayerUtil.getInstance().stop();
    }

    /**
     * One listener is created lazily and reused for every SVGA decode.
     */
    private SVGAParser.ParseCompletion getParseCompletion() {
        if (parseCompletion == null) {
            parseCompletion = new SvgaParseListener(this);
        }
        return parseCompletion;
    }

    /**
     * Lazily created once and reused; it wraps this view.
     */
    final SVGACallback getSvgaCallback() {
        if (svgaCallback == null) {
            svgaCallback = new SvgaPlayCallback(this);
        }
        return svgaCallback;
    }

    /**
     * Runs every cached gift and then every mount through playGift with head false. Each one
     * downloads if its version differs and is enqueued unless gifts are disabled. Null entries and
     * groups without horses are skipped.
     */
    public void preloadGifts() {
        if (giftList == null) {
            giftList = GiftCache.getGiftCache(App.getInstance());
        }
        for (Gift g : giftList) {
            if (g == null) {
                continue;
            }
            playGift(g.id);
        }

        if (horseGroups == null) {
            horseGroups = ZuoJiaCache.getCache(App.getInstance());
        }
        for (HorseGroup g : horseGroups) {
            if (g == null) {
                continue;
            }
            if (g.horses != null) {
                for (HorseItem h : g.horses) {
                    if (h == null) {
                        continue;
                    }
                    playGift(h.id);
                }
            }
        }
    }

    /**
     * Resolves an id to a local folder, downloading and unzipping when needed, or converts
     * relative path points to pixels, then hands the result to prepareGift. It blocks with sleeps.
     */
    final void downloadAndPrepareGift(String giftid, String cachekeyVersion, boolean head, ArrayList<ArrayList<Float>> paths) {
        if (playingGiftIds == null) {
            playingGiftIds = new ArrayList<>();
        }
        // Polls once a second while the same id is in progress, so two calls for one id do not
        // download or unzip into the same folder at once.
        while (playingGiftIds.size() > 0 && playingGiftIds.contains(giftid)) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        playingGiftIds.add(giftid);
        // Defaults to the id. It is replaced by the cache entry's file name only for non-path
        // gifts, so path gifts keep the raw id.
        String filename = giftid;
        String giftimg = "";
        ArrayList<ImagePathFix> pathFixes = null;
        // Defaults to true, so the cache-version branch and unknown entries use the first zip
        // password.
        boolean newPwd = true;
        try {
            boolean needDownload = true;
            boolean foundFileName = false;

            String uptime = "";

            // An empty cache version means a cache lookup. Otherwise the given version is trusted
            // as uptime, and the filename stays the id.
            if (StringUtil.isEmptyOrNull(cachekeyVersion)) {
                // 普通礼物
                if (giftList == null) {
                    giftList = GiftCache.getGiftCache(App.getInstance());
                }
                for (Gift g : giftList) {
                    try {
                        // Each entry is checked in its own try, so one malformed entry does not
                        // end the search.
                        if (giftid.equals(g.id)) {
                            foundFileName = true;
                            uptime = g.uptime;
                            // A newpwd value of "1" selects the first zip password; anything else,
                            // including null, selects the legacy one.
                            newPwd = "1".equals(g.newpwd);
                            if (ListUtil.isEmptyOrNull(paths)) {
                                filename = g.getFileName();
                            }
                            giftimg = g.icon;
                            break;
                        }
                    } catch (Exception e) {
                    }
                }

                // Mounts are searched only when no gift matched. The break below leaves only the
                // inner loop, so remaining groups are still scanned.
                if (!foundFileName) {
                    // 坐驾
                    if (horseGroups == null) {
                        horseGroups = ZuoJiaCache.getCache(App.getInstance());
                    }
                    for (HorseGroup g : horseGroups) {
                        if (g == null || g.horses == null) {
                            continue;
                        }
                        for (HorseItem h : g.horses) {
                            try {
                                if (giftid.equals(h.id)) {
                                    foundFileName = true;
                                    uptime = h.uptime;
                                    newPwd = "1".equals(h.newpwd);
                                    if (ListUtil.isEmptyOrNull(paths)) {
                                        filename = h.getFileName();
                                    }
                                    giftimg = h.images;
                                    break;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            } else {
                // 指定缓存版本
                foundFileName = true;
                uptime = cachekeyVersion;
            }

            // An id found in neither cache is released and dropped without preparing anything.
            if (!foundFileName) {
                playingGiftIds.remove(giftid);
                return;
            }

            if (ListUtil.isEmptyOrNull(paths)) {
                // A download is skipped only when config.ini parses and its "version" equals
                // uptime. A missing, unreadable or mismatched file triggers a download, for
                // example local "5" against uptime "6".
                final File file = new File(PathConfig.giftDir + filename + "/config.ini");
                if (file.exists()) {
                    try {
                        byte[] data = DataTransUtil.File2byte(file.getAbsolutePath());
                        String str = new String(data, StandardCharsets.UTF_8);
                        JSONObject json = new JSONObject(str);
                        String localversion = json.optString("version");
                        if (localversion.equals(uptime)) {
                            needDownload = false;
                        }
                    } catch (Exception e) {
                    }
                }
                if (needDownload) {
                    // The version is appended as a query string, so id "abc" at uptime "7"
                    // requests "abc.zip?7" and each version gets a distinct URL.
                    String zipurl = ApiHostConfig.getZipUrl(filename + ".zip" + "?" + uptime);
                    final File zip = new File(PathConfig.giftZipDir + filename + ".zip");
                    boolean downloadsuc = false;
                    // Up to three attempts; the first success breaks out, and each failure is only
                    // logged.
                    for (int j = 0; j < 3; j++) {
                        if (!downloadsuc) {
                            downloadsuc = Downloader.get(App.getInstance()).download(zipurl, zip.getAbsolutePath(), new lib.okhttp.simple.DownloadListener());
                        }
                        if (downloadsuc) {
                            break;
                        } else {
                            Log.d("LuxGiftView", "load zip fail");
                        }
                    }
                    if (downloadsuc) {
                        boolean unsuc = false;
                        // Up to three unzip attempts into giftZipDir/filename, using one of two
                        // fixed passwords chosen by newPwd.
                        for (int j = 0; j < 3; j++) {
                            if (!unsuc) {
                                if (newPwd) {
                                    unsuc = FileUtil.unZipFile(zip, PathConfig.giftZipDir + filename, "<ZIP_PASSWORD>");
                                } else {
                                    unsuc = FileUtil.unZipFile(zip, PathConfig.giftZipDir + filename, "<LEGACY_ZIP_PASSWORD>");
                                }
                            }

                            if (unsuc) {
                                // The directory findFinalDirIn returns for this name is copied to
                                // giftDir/filename and the extracted tree deleted. When it returns
                                // null, nothing is copied and the loop still stops.
                                File oldf = new File(PathConfig.giftZipDir + filename);
                                File newf = FileUtil.findFinalDirIn(oldf, filename);
                                if (newf != null) {
                                    FileUtil.copyDir(newf.getAbsolutePath(), PathConfig.giftDir + filename);
                                    FileUtil.deleteFile(oldf);
                                }
                                break;
                            } else {
                                Log.d("LuxGiftView", "unzip fail");
                            }
                        }
                    }
                }
            } else {
                // 相对坐标转换为实际坐标
                pathFixes = new ArrayList<>();
                int viewW = getWidth();
                int viewH = getHeight();
                for (ArrayList<Float> oneposition : paths) {
                    ImagePathFix pathFix = new ImagePathFix();
                    float xper = oneposition.get(0);
                    float yper = oneposition.get(1);
                    float realX = xper * viewW;
                    float realY = yper * viewH;
                    pathFix.x = realX;
                    pathFix.y = realY;
                    pathFixes.add(pathFix);
                }
            }
        } catch (Exception e) {
            Log.d("LuxGiftView", e.toString());
        }
        // Removed before preparing so a waiting call for the same id can proceed.
        playingGiftIds.remove(giftid);
        // filename is passed as prepareGift's giftid, so later paths are built from the folder
        // name.
        prepareGift(filename, giftimg, head, pathFixes);
    }

    /**
     * Non-head gifts are dropped while gifts are disabled; head gifts continue. Path gifts enqueue
     * at once. File gifts get up to three tries to read config.ini, with 250 ms pauses, and are
     * dropped silently after the third failure.
     */
    private void prepareGift(String giftid, String giftimg, boolean head, ArrayList<ImagePathFix> paths) {
        if (!giftEnabled && !head) {
            return;
        }
        int i = 0;
        while (i < 3) {
            if (!ListUtil.isEmptyOrNull(paths)) {
                LuxGift luxGift = new LuxGift();
                luxGift.giftid = giftid;
                luxGift.imgspath = paths;
                luxGift.giftimg = giftimg;
                enqueueGift(luxGift, head);
                return;
            }

            // Read from giftDir, the folder the unzip step copies into.
            final File file = new File(PathConfig.giftDir + giftid + "/config.ini");
            if (!file.exists()) {
                Log.d("LuxGiftView", "config not exists");
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                }
            } else {
                LuxGift luxGift = new LuxGift();
                boolean handled = false;
                try {
                    byte[] data = DataTransUtil.File2byte(file.getAbsolutePath());
                    String str = new String(data, StandardCharsets.UTF_8);
                    JSONObject json = new JSONObject(str);
                    String mode = json.optString("mode");
                    int repeat = json.optInt("repeat");
                    String flajsonpath = null;
                    String plistpath = null;
                    String svgapath = null;
                    String mp3name = null;
                    String mp4path = null;
                    String mp4basepath = null;
                    int scale = 0;
                    luxGift.giftid = giftid;

                    // Without a mode, a missing size_x means plist and any size_x means Flash.
                    // Integer.valueOf throws on a non-integer, which is caught and retried.
                    if (StringUtil.isEmptyOrNull(mode)) {
                        String sizex = json.optString("size_x");
                        if (StringUtil.isEmptyOrNull(sizex)) {
                            plistpath = PathConfig.giftDir + giftid + "/" + giftid + ".plist";
                            luxGift.plist = plistpath;
                            luxGift.repeat = repeat;
                        } else {
                            scale = Integer.valueOf(sizex);
                            flajsonpath = PathConfig.giftDir + giftid + "/" + giftid + ".flajson";
                            luxGift.flajson = flajsonpath;
                            luxGift.repeat = repeat;
                            luxGift.scale = scale;
                        }
                    } else {
                        // With a mode, optInt gives 0 for a missing size_x. An unrecognised mode
                        // sets no asset path but is still enqueued.
                        if ("plist".equals(mode)) {
                            plistpath = PathConfig.giftDir + giftid + "/" + giftid + ".plist";
                            luxGift.plist = plistpath;
                            luxGift.repeat = repeat;
                        } else if ("fla".equals(mode)) {
                            scale = json.optInt("size_x");
                            flajsonpath = PathConfig.giftDir + giftid + "/" + giftid + ".flajson";
                            luxGift.flajson = flajsonpath;
                            luxGift.repeat = repeat;
                            luxGift.scale = scale;
                        } else if ("svga".equals(mode)) {
                            svgapath = PathConfig.giftDir + giftid + "/" + giftid + ".svga";
                            luxGift.svga = svgapath;
                            luxGift.repeat = repeat;
                        } else if ("mp4".equals(mode)) {
                            // Base folder and relative file are stored separately and later passed
                            // as two arguments in playMp4Gift.
                            mp4basepath = PathConfig.giftDir;
                            mp4path = giftid + "/" + giftid + ".mp4";
                            luxGift.mp4BasePath = mp4basepath;
                            luxGift.mp4 = mp4path;
                            luxGift.repeat = repeat;
                        }
                    }
                    // Only the expected mp3 path is recorded; whether the file exists is checked
                    // at playback.
                    if (musicEnabled) {
                        mp3name = PathConfig.giftDir + giftid + "/" + giftid + ".mp3";
                        luxGift.mp3 = mp3name;
                    }
                    // Set only after parsing finishes, so a thrown exception leads to a pause and
                    // another try.
                    handled = true;
                } catch (Exception e) {
                    Log.d("LuxGiftView", e.toString());
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e2) {
                    }
                }
                if (handled) {
                    enqueueGift(luxGift, head);
                    return;
                }
            }
            i++;
        }
    }

    /**
     * 预先执行
     *
     * @param giftid
     */
    public void playGift(String giftid) {
        // Before views exist the request is posted as a ShowTextTask to the message queue;
        // otherwise it loads with normal priority and no path.
        if (rootView == null) {
            post(new ShowTextTask(this, giftid));
        } else {
            loadGift(giftid, null, false, null);
        }
    }

    public void playGiftInfo(SGGInfo gift) {
        if (rootView == null) {
            post(new SggInfoTask(this, gift));
        } else {
            // isShaiZiGift gifts load with head priority and no path; others load with normal
            // priority and the gift's relative path points.
            if (gift.isShaiZiGift()) {
                loadGift(gift.getGiftid(), null, true, null);
            } else {
                loadGift(gift.getGiftid(), null, false, gift.imgspath);
            }
        }
    }

    public void playGiftById(String giftid, boolean head) {
        if (rootView == null) {
            post(new FlagTextTask(this, giftid, head));
        } else {
            loadGift(giftid, null, head, null);
        }
    }

    public void playGiftWithFile(String giftid, String cachekeyVersion) {
        if (rootView == null) {
            post(new TwoTextTask(this, giftid, cachekeyVersion));
        } else {
            // Always head priority, with the caller's version replacing the cache lookup.
            loadGift(giftid, cachekeyVersion, true, null);
        }
    }

    /**
     * 设置是否加载礼物音效
     */
    public void setMusicEnabled(boolean musicEnabled) {
        this.musicEnabled = musicEnabled;
    }

    /**
     * 启用/关闭礼物播放
     */
    public void setGiftEnabled(boolean giftEnabled) {
        this.giftEnabled = giftEnabled;
    }

    /**
     * Synchronized because loader threads can enqueue concurrently. Gifts that are not ready are
     * ignored. When idle, it marks playing and starts the gift just passed in, not necessarily the
     * one at index 0, on the calling thread.
     */
    private synchronized void enqueueGift(LuxGift luxGift, boolean head) {
        if (!luxGift.isReady()) {
            return;
        }
        if (giftQueue == null) {
            giftQueue = new ArrayList<>();
        }
        if (head) {
            int size = giftQueue.size();
            if (size > 0) {
                giftQueue.add(1, luxGift);
            } else {
                giftQueue.add(luxGift);
            }
        } else {
            giftQueue.add(luxGift);
        }
        if (!playing) {
            playing = true;
            startGiftPlayback(luxGift);
        }
    }

    /*播放flash动画*/
    private void playFlashGift(String jsonpath, int reatCount, float scale) {
        // A parse failure submits the finish task so the queue can move on; nothing is added to
        // the Flash view then.
        FlashSpriteSheet spriteSheet = new FlashSpriteSheet();
        try {
            spriteSheet.parseJson(jsonpath);
        } catch (Exception e) {
            Log.d("LuxGiftView", e.toString());
            submitFinishTask();
            return;
        }
        DisplayObject sp = new DisplayObject();
        FlashSpriteSheetDrawer drawer = new FlashSpriteSheetDrawer(spriteSheet, scale);
        // Plays the given number of loops without endless looping; at the end the callback
        // receives this view and the display object.
        drawer.spriteAnimationEndCallBack(new RemoveDisplayObjectCallbackB(this, sp)).spriteLoopNum(reatCount).spriteLoop(false);
        sp.with(drawer).tween().end();
        flashView.addChild(sp);
    }

    /*播放svga动画*/
    private void playSvgaGift(String giftid, String filePath, int rpeat) {
        // Stored before decoding begins. A missing file submits the finish task instead of
        // decoding.
        svgaRepeat = rpeat;
        if (svgaParser == null) {
            svgaParser = new SVGAParser(getContext());
        }
        try {
            svgaParser.decodeFromInputStream(DataTransUtil.File2Input(filePath), giftid, getParseCompletion(), true);
        } catch (FileNotFoundException e) {
            Log.d("LuxGiftView", e.toString());
            submitFinishTask();
        }
    }

    /*播放路径动画*/
    private void playPathGift(ArrayList<ImagePathFix> pathlist, String giftimg) {
        // One data object is reused. Each point is posted with a 100 ms gap, and after the last
        // one a 3 s hold precedes the clear event, so five points block the calling thread for
        // about 3.5 s. An empty list posts nothing, not even the clear event.
        if (pathImageDrawData == null) {
            pathImageDrawData = new PathImageDrawData();
        }
        pathImageDrawData.giftimg = giftimg;
        pathImageDrawData.imgspath = pathlist;
        int size = pathlist.size();
        for (int i = 0; i < size; i++) {
            ImagePathFix f = pathlist.get(i);
            pathImageDrawData.clear = false;
            pathImageDrawData.nowpath = f;
            EventBus.getDefault().post(pathImageDrawData);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            if (i == size - 1) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                pathImageDrawData.clear = true;
                EventBus.getDefault().post(pathImageDrawData);
            }
        }
    }

    /*播放礼物*/
    final void startGiftPlayback(LuxGift gift) {
        // 检查一下是否允许礼物显示 不允许就清除队列
        if (!giftEnabled) {
            clearQueue();
            playing = false;
            return;
        }
        // Formats are checked in a fixed order: Flash, plist, SVGA, path, then MP4, and only the
        // first one set is played. MP4 is posted as an event so the video view is touched on the
        // main thread.
        if (!StringUtil.isEmptyOrNull(gift.flajson)) {
            LogUtil.log("LuxGiftView", "play start: " + gift.giftid + " flash");
            // The scale is the view width divided by the design width, computed in floating point;
            // for example, 1080 / 750 gives 1.44. A missing design width of 0 plays unscaled.
            float scale = gift.scale > 0 ? (float) getWidth() / gift.scale : 1f;
            playFlashGift(gift.flajson, gift.repeat, scale);
        } else if (!StringUtil.isEmptyOrNull(gift.plist)) {
            LogUtil.log("LuxGiftView", "play start: " + gift.giftid + " plist");
            playPlistGift(gift.plist, gift.repeat);
        } else if (!StringUtil.isEmptyOrNull(gift.svga)) {
            LogUtil.log("LuxGiftView", "play start: " + gift.giftid + " svga");
            playSvgaGift(gift.giftid, gift.svga, gift.repeat);
        } else if (!ListUtil.isEmptyOrNull(gift.imgspath)) {
            LogUtil.log("LuxGiftView", "play start: " + gift.giftid + " path");
            playPathGift(gift.imgspath, gift.giftimg);
        } else if (!StringUtil.isEmptyOrNull(gift.mp4)) {
            LogUtil.log("LuxGiftView", "play start: " + gift.giftid + " mp4");
            PlayMp4GiftEvent event = new PlayMp4GiftEvent();
            event.gift = gift;
            EventBus.getDefault().post(event);
        }
        // Sound starts after the animation has been set up, at volume 0.2, only when the attribute
        // allows it and the file exists; playback errors are ignored.
        if (playSound && !StringUtil.isEmptyOrNull(gift.mp3)) {
            File f = new File(gift.mp3);
            if (f.exists()) {
                try {
                    MediaPlayerUtil.getInstance().play(f.getAbsolutePath(), 0.2f);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Removes only the point images added by onDrawPathImage; other children stay.
     */
    private void removePathImages() {
        if (!ListUtil.isEmptyOrNull(pathImageViews)) {
            for (ImageView img : pathImageViews) {
                removeView(img);
            }
            pathImageViews.clear();
        }
    }

    /**
     * 清空礼物播放队列
     */
    public void clearQueue() {
        // Empties pending gifts only; playing is left as it is.
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    /**
     * Runs on the main thread. A clear event removes the point images and then submits the cleanup
     * task. Otherwise it adds one image centred on the current point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDrawPathImage(PathImageDrawData data) {
        if (data.clear) {
            removePathImages();
            submitCleanupTask();
        } else {
            // 按路径更新
            if (pathImageViews == null) {
                pathImageViews = new ArrayList<>();
            }
            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A 60 dp square. At density 3 that is 180 px, so a point at (540, 480) gives
            // translations of (450, 390).
            int imageWidth = 60;
            int imageWidthPx = DisplayUtil.dip2px(imageWidth, getContext());
            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(imageWidthPx, imageWidthPx);
            img.setTranslationX(data.nowpath.x - imageWidthPx / 2);
            img.setTranslationY(data.nowpath.y - imageWidthPx / 2);
            addView(img, parms);
            // The image is loaded from the URL getImageUrl builds from the gift image name.
            ImageLoader.load(getContext(), img, ApiHostConfig.getImageUrl(data.giftimg));
            pathImageViews.add(img);
        }
    }

    /**
     * Main-thread receiver for MP4 playback; it fires only after register().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayMp4GiftEvent(PlayMp4GiftEvent event) {
        playMp4Gift(event.gift);
    }

    /*播放mp4*/
    private void playMp4Gift(LuxGift gift) {
        // When c() returns true, the video view's a and b calls run with the context, the owner
        // from setLifecycleOwner (null if unset) and two listeners wrapping this view.
        if (videoGiftView.c()) {
            videoGiftView.a(getContext(), lifecycleOwner, new AlphaVideoListener(this), new AlphaPlayerStatusListener(this));
            videoGiftView.b();
        }
        String basePath = gift.mp4BasePath;
        String file = gift.mp4;
        Log.i("mp4gift", "play gift file path : " + file);
        // Playback is requested only when both the base folder and the relative file are
        // non-empty.
        if (!StringUtil.isEmptyOrNull(basePath) && !StringUtil.isEmptyOrNull(file)) {
            videoGiftView.a(basePath, file);
        }
    }

    /**
     * 设置生命周期宿主
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public void register() {
        EventBus.getDefault().register(this);
    }

    /*播放plist图集*/
    private void playPlistGift(String plistpath, int reatCount) {
        // Builds frames from a plist with an "images" array. Each entry has a path relative to the
        // plist's folder and a "subimages" list. spriteW and spriteH keep 100 only when there are
        // no frames; otherwise the last frame's source size wins.
        FileInputStream is = null;
        ArrayList<PlistFrameInfo> list = new ArrayList<>();
        float totalH = 0;
        float spriteW = 100;
        float spriteH = 100;
        File parentFile = new File(plistpath).getParentFile();
        try {
            is = new FileInputStream(plistpath);
            PListDict dic = (PListDict) PListParser.parse(is);
            PListArray images = dic.getPListArray("images");
            int imgSize = images.size();
            for (int i = 0; i < imgSize; i++) {
                PListDict imgdic = images.getPListDict(i);
                String imgPath = parentFile.getAbsolutePath() + "/" + imgdic.getString("path");
                PListArray subimages = imgdic.getPListArray("subimages");
                int subSize = subimages.size();
                for (int j = 0; j < subSize; j++) {
                    PListDict subdic = subimages.getPListDict(j);
                    String textureRect = subdic.getString("textureRect");
                    String spriteOffset = subdic.getString("spriteOffset");
                    String spriteSourceSize = subdic.getString("spriteSourceSize");

                    // Braces are stripped and commas split, so "{120,80}" gives a sprite width of
                    // 120 and a height of 80.
                    spriteSourceSize = spriteSourceSize.replace("{", "").replace("}", "");
                    String[] temp = spriteSourceSize.split(",");
                    spriteW = Float.valueOf(temp[0]);
                    spriteH = Float.valueOf(temp[1]);

                    PlistFrameInfo frameInfo = new PlistFrameInfo();
                    // "{{2,4},{100,50}}" becomes 2,4,100,50: x 2, y 4, width 100, height 50.
                    textureRect = textureRect.replace("{", "").replace("}", "");
                    String[] rect = textureRect.split(",");
                    frameInfo.x = Float.valueOf(rect[0]);
                    frameInfo.y = Float.valueOf(rect[1]);
                    temp = spriteOffset.replace("{", "").replace("}", "").split(",");
                    frameInfo.rotated = subdic.getBool("textureRotated");

                    // Rotated frames swap the stored sizes, so the example above gives width 50
                    // and height 100.
                    if (frameInfo.rotated) {
                        frameInfo.width = Float.valueOf(rect[3]);
                        frameInfo.height = Float.valueOf(rect[2]);
                    } else {
                        frameInfo.width = Float.valueOf(rect[2]);
                        frameInfo.height = Float.valueOf(rect[3]);
                    }
                    frameInfo.name = subdic.getString("name");
                    frameInfo.offx = Float.valueOf(temp[0]);
                    // The vertical offset is flipped against the sprite height. With height 80,
                    // frame height 50 and offset y 10, it becomes 20.
                    frameInfo.offy = spriteH - frameInfo.height - Float.valueOf(temp[1]);
                    frameInfo.transx = 0;
                    frameInfo.png = imgPath;
                    list.add(frameInfo);
                    // totalH tracks the largest sprite height minus offset y across frames, for
                    // example 80 - 10 = 70.
                    float yt = spriteH - Float.valueOf(temp[1]);
                    if (yt > totalH) {
                        totalH = yt;
                    }
                }
            }
            // Frames are ordered by PlistFrameInfo's natural order before drawing.
            Collections.sort(list);
        } catch (Exception e) {
            Log.d("LuxGiftView", e.toString());
            submitFinishTask();
            return;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d("LuxGiftView", e.toString());
                    submitFinishTask();
                    return;
                }
            }
        }
        DisplayObject sp = new DisplayObject();
        // The drawer gets the tallest extent, the last sprite size and centre gravity.
        PlistSpriteSheetDrawer drawer = new PlistSpriteSheetDrawer(totalH, spriteW, spriteH, PlistSpriteSheetDrawer.CANVAS_GRAVITY_CENTER, list);
        drawer.spriteAnimationEndCallBack(new RemoveDisplayObjectCallback(this, sp)).spriteLoopNum(reatCount).spriteLoop(false);
        sp.with(drawer).tween().end();
        flashView.addChild(sp);
    }

    /**
     * With no executor, such as after release or before any load, it only clears playing;
     * otherwise it submits a RotateGiftQueueTask for this view.
     */
    final void submitFinishTask() {
        if (executor == null) {
            playing = false;
        } else {
            executor.submit(new RotateGiftQueueTask(this));
        }
    }

    /**
     * Used after a path gift's clear event; like submitFinishTask it only clears playing when no
     * executor exists.
     */
    final void submitCleanupTask() {
        if (executor == null) {
            playing = false;
        } else {
            executor.submit(new PollNextGiftTask(this));
        }
    }

    /**
     * A cached pool adds threads as needed, so several gifts can load at once; this is why
     * downloadAndPrepareGift serialises work per id.
     */
    private void loadGift(String giftid, String cachekeyVersion, boolean head, ArrayList<ArrayList<Float>> paths) {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.submit(new PlayGiftTask(this, giftid, cachekeyVersion, head, paths));
    }
}
