package lib.flashsupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;

import lib.flashsupport.callback.AnimCallBack;
import lib.flashsupport.drawer.PlistSpriteSheetDrawer;
import lib.flashsupport.entity.PlistFrameInfo;
import lib.flashsupport.parser.PListArray;
import lib.flashsupport.parser.PListDict;
import lib.flashsupport.parser.PListParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlistSpriteSheetTest {

    @Test
    public void parsesPlistSortsFramesByNumberAndEndsAfterLoops() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE plist PUBLIC \"-//Apple//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
                + "<plist version=\"1.0\"><dict><key>images</key><array><dict>"
                + "<key>path</key><string>car.png</string><key>format</key><integer>3</integer>"
                + "<key>subimages</key><array>"
                + "<dict><key>name</key><string>car10</string><key>textureRotated</key><true/></dict>"
                + "<dict><key>name</key><string>car9</string><key>textureRotated</key><false/></dict>"
                + "</array></dict></array></dict></plist>";
        PListDict dic = (PListDict) PListParser.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        PListDict img = dic.getPListArray("images").getPListDict(0);
        assertEquals("car.png", img.getString("path"));
        assertEquals("3", img.getString("format"));
        PListArray subs = img.getPListArray("subimages");
        assertTrue(subs.getPListDict(0).getBool("textureRotated"));
        assertFalse(subs.getPListDict(1).getBool("textureRotated"));
        assertFalse(subs.getPListDict(1).getBool("missing"));

        ArrayList<PlistFrameInfo> frames = new ArrayList<>();
        for (int i = 0; i < subs.size(); i++) {
            PlistFrameInfo frame = new PlistFrameInfo();
            frame.name = subs.getPListDict(i).getString("name");
            frames.add(frame);
        }
        Collections.sort(frames);
        assertEquals("car9", frames.get(0).name);

        // 2 frames x 2 loops: the 4th step ends it, and the callback runs once
        final int[] ends = new int[1];
        PlistSpriteSheetDrawer drawer = new PlistSpriteSheetDrawer(10, 10, 10, PlistSpriteSheetDrawer.CANVAS_GRAVITY_CENTER, frames);
        drawer.spriteAnimationEndCallBack(new AnimCallBack() {
            @Override
            public void call() {
                ends[0]++;
            }
        }).spriteLoopNum(2).spriteLoop(false);
        DisplayObject sprite = new DisplayObject().with(drawer).tween().end();
        assertTrue(sprite.onFrame());
        assertTrue(sprite.onFrame());
        assertTrue(sprite.onFrame());
        assertFalse(sprite.onFrame());
        assertFalse(sprite.onFrame());
        assertEquals(1, ends[0]);
    }
}
