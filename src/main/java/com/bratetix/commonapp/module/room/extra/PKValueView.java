/*
 * Draws a PK score panel inside a LinearLayout. It has a countdown row, two value bars (three in
 * style G), result images with a pulsing winner, top-three avatars and level icons. styleType
 * picks one of seven layouts, from an XML attribute or a switch method, and initViews binds only
 * that layout's fields. Every other method branches on styleType. Public setters read colorMode
 * and is3pk and may swap the two sides before calling a private update method. The usual order is
 * setColorMode, setNumbers, setValues, startTiming, setCoverStates, then showEndedTime. When a
 * countdown runs out, a PkTimeDownData is posted on EventBus; reset and destroy release timers,
 * animations and bitmaps.
 */
package com.bratetix.commonapp.module.room.extra;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiHostConfig;
import com.bratetix.commonapp.module.room.extra.pk.PkAnimateCoverStatus;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.util.LogUtil;
import com.bratetix.commonapp.widget.layout.TopUserLayout;
import com.bratetix.commonapp.widget.view.user.AvatarView;
import com.bratetix.live.entity.RoomTopUser;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import lib.shapeview.xfer.XfermodeImageView;
import lib.util.BitmapUtil;
import lib.util.CountDownTimer;
import lib.util.DateUtil;
import lib.util.DisplayUtil;
import lib.util.ListUtil;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Methods touch only the field group of the current styleType. A group can be used only after
 * initViews has inflated that style; groups of styles never inflated stay null.
 */
public class PKValueView extends LinearLayout {

    /**
     * Values 0 to 6 are compared with the integer that readAttributes reads from the XML
     * attribute, so the attribute's enum values must keep this numbering.
     */
    private static final int STYLE_A = 0;
    private static final int STYLE_B = 1;
    private static final int STYLE_C = 2;
    private static final int STYLE_D = 3;
    private static final int STYLE_E = 4;
    private static final int STYLE_F = 5;
    private static final int STYLE_G = 6;

	/**
	 * Every colour branch tests only for MODE_BLUE_LEFT, so any other value, not just
	 * MODE_RED_LEFT, is handled as red on the left.
	 */
	public static int MODE_BLUE_LEFT = 1;// 蓝色在左
	public static int MODE_RED_LEFT = 2;// 红色在左
	//	a
	private LinearLayout timeLayoutA;
	private TextView timeNameA;
	private TextView timeTextA;
	private TextView initiatorLabelA, initiatorValueA, receiverLabelA, receiverValueA;
	private ImageView statusImageA;
	/**
	 * getBottomView returns this for style A.
	 */
	private View progressRootA;
	private View leftBarA;
	private View rightBarA;
	private View midBarA;
	/**
	 * setBaseHeight sets this view's height to the padding it is given.
	 */
	private View baseA;
	//b
	RelativeLayout rootViewB;
	private LinearLayout timeLayoutB;
	private TextView timeNameB;
	private TextView timeTextB;
	private TextView initiatorLabelB, initiatorValueB, receiverLabelB, receiverValueB;
	private ImageView midImageB;
	private View leftBarB;//在左的一般是发起者颜色
	private View rightBarB;//在右的一般是接收者颜色
	private ImageView bgImageB;
	private ImageView statusImageB;
	//c
	private View rootViewC;
	private LinearLayout timeLayoutC;
	private TextView timeNameC;
	private TextView timeTextC;
	private TextView initiatorLabelC, initiatorValueC, receiverLabelC, receiverValueC;
	private View leftBarC;
	private View rightBarC;
	private LinearLayout initiatorUsersC;//发起者头像
	private LinearLayout receiverUsersC;//接收者头像
	private View midBarC;
	private AvatarView initiatorAvatarC;
	private AvatarView receiverAvatarC;
	private ImageView leftStatusC;
	private ImageView rightStatusC;
	//d
	private LinearLayout timeLayoutD;
	private View progressRootD;
	private TextView timeNameD;
	private TextView timeTextD;
	private TextView initiatorLabelD, initiatorValueD, receiverLabelD, receiverValueD;
	private View baseD;
	private View leftBarD;//在左的一般是发起者颜色
	private View rightBarD;//在右的一般是接收者颜色
	private ImageView statusImageD;
	private View midBarD;
	/**
	 * showInitialValues loads the receiver's anchor avatar into this view, so receiverName must be
	 * set first.
	 */
	private ImageView remoteAvatarD;
	//e
	private LinearLayout timeLayoutE;
	private LinearLayout usersLayoutE;// 底部展示用户
	private TextView timeNameE;
	private TextView timeTextE;
	private TextView initiatorLabelE, initiatorValueE;
	private TextView receiverLabelE, receiverValueE;
	private View leftBarE;
	private View rightBarE;
	private View midBarE;
	private View baseE;
	private LinearLayout statusLayoutE;
	private ImageView leftStatusE;
	private LinearLayout timeLayoutF;
	private View progressRootF;
	private TextView timeTextF;
	private TextView initiatorLabelF;
	private TextView initiatorValueF;
	private TextView receiverLabelF;
	private TextView receiverValueF;
	private View leftBarF;//在左的一般是发起者颜色
	private View rightBarF;//在右的一般是接收者颜色
	private View baseF;
	private LinearLayout statusLayoutF;
	private ImageView leftStatusF;
	private ImageView rightStatusF;
	private ImageView rightStatusE;
	/**
	 * Shows a digit image during the last nine seconds of the start phase; showEndedTime clears
	 * and hides it.
	 */
	private ImageView countdownImageE;
	private AvatarView leftOneAvatarE;// 左边发起者TOP
	private AvatarView leftTwoAvatarE;// 左边发起者TOP
	private AvatarView leftThreeAvatarE;// 左边发起者TOP
	private AvatarView rightOneAvatarE;// 右边接收者TOP
	private AvatarView rightTwoAvatarE;// 右边接收者TOP
	private AvatarView rightThreeAvatarE;// 右边接收者TOP
	/**
	 * updateTop3Users toggles these containers only when the user count for a side changes.
	 */
	private RelativeLayout leftOneLayoutE, leftTwoLayoutE, leftThreeLayoutE;
	private RelativeLayout rightOneLayoutE, rightTwoLayoutE, rightThreeLayoutE;

	//f
	private XfermodeImageView leftOneImageF;
	private XfermodeImageView leftTwoImageF;
	private XfermodeImageView leftThreeImageF;
	private XfermodeImageView rightOneImageF;
	private XfermodeImageView rightTwoImageF;
	private XfermodeImageView rightThreeImageF;
	/**
	 * If the layout's view is a TopUserLayout, its round attribute decides between placeholders
	 * and hidden cards. If it is null, updateTop3Users skips style F entirely.
	 */
	private ConstraintLayout usersCardF;
	private ConstraintLayout leftOneCardF, leftTwoCardF, leftThreeCardF;
	private ConstraintLayout rightOneCardF, rightTwoCardF, rightThreeCardF;
	private ImageView leftOneBorderF, leftTwoBorderF, leftThreeBorderF;//top3描边
	private ImageView rightOneBorderF, rightTwoBorderF, rightThreeBorderF;
	private LinearLayout timeLayoutG;
	private View progressRootG;
	private TextView timeTextG;
	private TextView initiatorValueG, receiverValueG;
	private TextView thirdValueG;
	/**
	 * Containers that bound each style G bar; a bar's width is computed inside its own container's
	 * width.
	 */
	private LinearLayout leftBarLayoutG, midBarLayoutG, rightBarLayoutG;
	private View leftBarG;//在左的一般是发起者颜色
	private View midBarG;
	private View rightBarG;//在右的一般是接收者颜色
	private View baseG;
	private LinearLayout statusLayoutG;
	private ImageView leftStatusG, midStatusG, rightStatusG;
	private ImageView levelLeftF, levelRightF;//段位
	private ImageView topUserBgF;//头像背景
	/**
	 * When found, each adds a level-row height to the fallback estimate in getExtraBottomH.
	 */
	private RelativeLayout levelLayoutF, levelLayoutG;
	private ImageView leftCoverF, leftCoverG;
	private ImageView rightCoverF, rightCoverG;
	/**
	 * Package-private. startCoverAnimation runs only when both are non-null and not recycled;
	 * releaseCovers recycles and clears both.
	 */
	Bitmap leftCoverBitmap, rightCoverBitmap;
	private ImageView midImageF;
	PkAnimateCoverStatus coverStatus;
	/**
	 * switchToStyleF, switchToStyleG and showTwoMode also change it at runtime.
	 */
	int styleType; // 0 a,1 b,2 c,3 d,4 e,5 f,6 g
	/**
	 * Read once from XML; showTwoMode restores this style after the three-way style G.
	 */
	private int layoutStyleType; // 布局给的样式，两方PK用
	/**
	 * The last translation set by setBaseHeight; the style B branch moves the view without storing
	 * it here.
	 */
	private float transY;
	SVGAImageView doubleSvga;
	/**
	 * Width to height ratio used by getViewHeight: a 1080 px wide screen gives 1080 / 4.3865 =
	 * 246.2, cast to 246 px.
	 */
	float aspectRatio = 4.3865f;
	/**
	 * Set to true by every branch of initViews once the chosen layout is added and bound.
	 */
	public boolean layoutInflated = false;
	/**
	 * One event object per view, reused and refilled by each onFinish before it is posted.
	 */
	private PkTimeDownData timeDownData;
	private RelativeLayout doubleTimeLayoutA;
	private TextView doubleTimeText;
	/**
	 * Threshold in milliseconds compared with each start-phase tick; 0 when unset or unparseable,
	 * so it then fires only on a tick of 0 or below.
	 */
	private long doubleTimeMS = 0;//剩余时间不超过双倍时间时才开始双倍展示

	/**
	 * Created lazily by runInBackground; destroy shuts it down and nulls it, so a later
	 * runInBackground builds a new pool.
	 */
	private ExecutorService executor;
	private int topY;
	/**
	 * Same value readAttributes uses as the default, so it marks that the XML gave no top Y.
	 */
	private final int unsetTopY = Integer.MIN_VALUE;
	/**
	 * When true, the value, user and result setters keep argument order whatever colorMode is,
	 * because the third side has no mirror.
	 */
	private boolean is3pk;
	private int colorMode = MODE_BLUE_LEFT;
	/**
	 * Prefix put before the formatted time in styles F and G. It is set by startTiming,
	 * showEndedTime and, for F, showDoubleTime.
	 */
	private String timeLabel;
	/**
	 * Non-null from setNumbers until reset; isPkInfoSet checks only fromNumber.
	 */
	private String fromNumber, toNumber;

	/**
	 * Only VISIBLE counts, so the INVISIBLE state that reset sets reads as false.
	 */
	public boolean isViewVisible() {
		return getVisibility() == VISIBLE;
	}

	/**
	 * The string is in seconds: "30" gives 30000 ms. Null or non-numeric text throws inside
	 * Long.valueOf, and the catch turns it into 0.
	 */
	public void setDoubleTime(String doubleTime) {
		try {
			doubleTimeMS = Long.valueOf(doubleTime) * 1000;
		}catch (Exception e){
			doubleTimeMS = 0;
		}
	}

	/**
	 * Changes only how sides are mapped; showThreeMode also switches the layout.
	 */
	public void setIs3pk(boolean boo) {
		is3pk = boo;
	}

	/**
	 * Only styles E, F and G have a status row; other styles ignore the call. The new height is
	 * written into the existing LayoutParams.
	 */
	public void setStatusHeight(int height) {
		if (styleType == STYLE_E) {
			statusLayoutE.getLayoutParams().height = height;
		} else if (styleType == STYLE_F) {
			statusLayoutF.getLayoutParams().height = height;
		} else if (styleType == STYLE_G) {
			statusLayoutG.getLayoutParams().height = height;
		}
	}

	/**
	 * Returns true only in style F, and only when the users container is a TopUserLayout whose
	 * attributes say round.
	 */
	public boolean isTopUserRounded() {
		if (styleType == STYLE_F) {
			if (usersCardF != null) {
				if (usersCardF instanceof TopUserLayout) {
					TopUserLayout topUserLayout = (TopUserLayout) usersCardF;
					return topUserLayout.getAttrs().isRound();
				}
			}
		}
		return false;
	}


	/**
	 * Unregisters the EventBus subscription made by registerEvents, then lets reset cancel
	 * animations, recycle bitmaps and stop the timer. shutdown stops new tasks, and shutdownNow
	 * also interrupts running ones. Nulling the executor lets runInBackground start over.
	 */
	public void destroy() {
		EventBus.getDefault().unregister(this);
		reset();
		if (executor != null) {
			executor.shutdown();
			executor.shutdownNow();
			executor = null;
		}
	}

	/**
	 * Acts only in style F. An empty or null key hides the icon with INVISIBLE, which keeps its
	 * space. Any other key is turned into an icon URL by ApiHostConfig and loaded.
	 */
	public void loadLevelIcons(String leftOne, String rightOne) {
		if (styleType == STYLE_F) {
			if (levelLeftF != null) {
				if (StringUtil.isEmptyOrNull(leftOne)) {
					levelLeftF.setVisibility(INVISIBLE);
				} else {
					ImageLoader.load(getContext(), levelLeftF, ApiHostConfig.getPkLevelIconUrl(leftOne));
					levelLeftF.setVisibility(VISIBLE);
				}
			}
			if (levelRightF != null) {
				if (StringUtil.isEmptyOrNull(rightOne)) {
					levelRightF.setVisibility(INVISIBLE);
				} else {
					ImageLoader.load(getContext(), levelRightF, ApiHostConfig.getPkLevelIconUrl(rightOne));
					levelRightF.setVisibility(VISIBLE);
				}
			}
		}
	}

	/** 显示的PK双方房间：发起方和被邀请方 */
	public void setNumbers(String from, String to) {
		// setNames maps these by colorMode at call time, so setColorMode must come before this
		// call.
		fromNumber = from;
		toNumber = to;
		setNames(from, to);
	}

	/** 上次重置后是否设过PK双方房间 */
	public boolean isPkInfoSet() {
		// reset sets both numbers back to null, which makes this false again.
		return fromNumber != null;
	}

	/**
	 * The arguments are the side labels. In red-left two-way mode they are swapped, so the
	 * receiver's label is shown on the left.
	 */
	public void setValues(String initiator, String receiver) {
		if (colorMode == MODE_BLUE_LEFT || is3pk) {
			showInitialValues(initiator, receiver);
		} else {
			showInitialValues(receiver, initiator);
		}
	}

	/**
	 * These checks read the current styleType, which switchToStyleF, switchToStyleG and
	 * showTwoMode can change after construction.
	 */
	public boolean isStyleA(){
		return styleType == STYLE_A;
	}
	public boolean isStyleB(){
		return styleType == STYLE_B;
	}

	public boolean isStyleC() {
		return styleType == STYLE_C;
	}

	public boolean isStyleD() {
		return styleType == STYLE_D;
	}

	public boolean isStyleE() {
		return styleType == STYLE_E;
	}

	public boolean isStyleF() {
		return styleType == STYLE_F;
	}

	public boolean isStyleG() {
		return styleType == STYLE_G;
	}

	public void switchToStyleF() {
		// Removes the previous style's inflated child so that only one layout is attached at a
		// time.
		removeAllViews();
		styleType = STYLE_F;
		initViews();
		// All-zero values give total 0, which splits the free width evenly between the two bars.
		setBarValues("0", "0", "0");
		// -1 never equals a real count, so the next updateTop3Users counts as a change. With null
		// lists, -1 differs from 0, so the cards are hidden or given placeholders.
		leftCount = -1;
		rightCount = -1;
		setTop3Users(null, null, null);
	}

	public void switchToStyleG() {
		removeAllViews();
		styleType = STYLE_G;
		initViews();
		// Submits a new background task for the fresh style G layout.
		runInBackground();
		// In style G a zero total leaves bar widths untouched and only writes "0" into the three
		// value texts.
		setBarValues("0", "0", "0");
	}

	/** 三方PK：三条进度的样式G */
	public void showThreeMode() {
		// is3pk is set before the switch so that setBarValues inside switchToStyleG keeps argument
		// order.
		is3pk = true;
		switchToStyleG();
	}

	/** 两方PK：换回布局给的样式 */
	public void showTwoMode() {
		is3pk = false;
		// The layout is rebuilt only if the style actually differs. The new layout starts from its
		// XML defaults; colours, values and time text are not reapplied here.
		if (styleType != layoutStyleType) {
			removeAllViews();
			styleType = layoutStyleType;
			initViews();
		}
	}

	/**
	 * colorLevel1 belongs to the blue side, so in red-left mode it goes to the right icon. is3pk
	 * is not checked here.
	 */
	public void setLevelIconsByColor(String colorLevel1, String colorLevel2) {
        if (colorMode == MODE_BLUE_LEFT) {
            loadLevelIcons(colorLevel1, colorLevel2);
        } else {
            loadLevelIcons(colorLevel2, colorLevel1);
        }
	}

	// 定时器
	private PkCountDownTimer countDownTimer;
	/**
	 * onFinish posts an event only while this is true. setCoverStates and reset clear it, so a
	 * timer they stopped posts nothing.
	 */
	private boolean timerRunning = false;
	/**
	 * startTiming sets start true and end false; showEndedTime does the reverse. onFinish copies
	 * both into the posted event so subscribers can tell which countdown ended.
	 */
	private boolean startPhase = false; // true pk开始了
	private boolean endPhase = false; // true pk结束了
	/**
	 * Set by startTiming and then by each start-phase tick; end-phase ticks leave it unchanged.
	 */
	private long pkTimeLeftMS; // pk剩余时间 ms
	// 判断动画
	private AnimatorSet pulseSet;
	private ObjectAnimator pulseScaleX, pulseScaleY;
	/**
	 * Style F cover animation built in startCoverAnimation; releaseCovers strips its listeners and
	 * cancels it.
	 */
	private AnimatorSet coverSet;
	private ObjectAnimator leftCoverAnimX, rightCoverAnimX;
	private ObjectAnimator coverScaleXAnim, coverScaleYAnim, coverStackAnimY;// 结束时的弹一下
	/**
	 * Every cover animator uses this duration, so all five end together.
	 */
	private final long animDuration = 1500;
	// 胜利，失败，平局图片
	Bitmap winnerBitmap;
	Bitmap loserBitmap;
	Bitmap drawBitmap;
	/**
	 * Background bitmap decoded for style B in showInitialValues; reset recycles it.
	 */
	private Bitmap resBitmap;

	private SVGAParser svgaParser;
	/**
	 * False only between startTiming and the first start-phase tick at or below doubleTimeMS. That
	 * tick sets it true and calls showDoubleTime, so the double display is switched on at most
	 * once per startTiming.
	 */
	private boolean doubleTimeArmed = true;
	/**
	 * Made lazily from the current time and then kept, so repeated showInitialValues calls build
	 * anchor avatar URLs with the same value.
	 */
	private String requestId;
	private String initiatorName;
	private String receiverName;
	/**
	 * Renewed by every initViews and passed into each top-user avatar URL, so re-inflating a
	 * layout changes the URLs.
	 */
	private String startStamp;

	private Animator.AnimatorListener coverListener;

	/**
	 * Creates the listener once and reuses it; each new coverSet in startCoverAnimation gets it
	 * added again after releaseCovers removed it.
	 */
	private Animator.AnimatorListener getCoverListener() {
		if (coverListener == null) {
			coverListener = new CoverAnimatorListener(this);
		}
		return coverListener;
	}

	private SVGAParser.ParseCompletion parseListener;
	private SVGACallback svgaCallback;
	/**
	 * Number of users last shown on each side. A count equal to the stored one skips the
	 * visibility updates; avatars are still reloaded.
	 */
	private int leftCount = 3;
	private int rightCount = 3;

	/**
	 * Creates the callback once, bound to this view, and returns the cached instance afterwards.
	 */
	final SVGACallback getSvgaCallback() {
		if (svgaCallback == null) {
			svgaCallback = new DoubleSvgaCallback(this);
		}
		return svgaCallback;
	}

	/**
	 * Creates the parse listener once, bound to this view, and reuses it for every parse.
	 */
	private SVGAParser.ParseCompletion getParseListener() {
		if (parseListener == null) {
			parseListener = new DoubleSvgaParseListener(this);
		}
		return parseListener;
	}

	/**
	 * The parser is built once with the view's context. Each call parses the same asset, and the
	 * cached listener receives the result. Only style A reaches this, through showDoubleTime.
	 */
	private void playDoubleSvga() {
		if (svgaParser == null) {
			svgaParser = new SVGAParser(getContext());
		}

		svgaParser.parse("pkdouble/pk_double.svga", getParseListener());
	}

	/**
	 * doubleSvga is bound only in style A, and hideDoubleTime calls this only for that style.
	 */
	private void stopDoubleSvga() {
		doubleSvga.stopAnimation(true);
	}

	/**
	 * Each call submits a fresh task; showInitialValues calls this on every run and switchToStyleG
	 * once per switch.
	 */
	private void runInBackground() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.submit(new BitmapLoadTask(this));
	}

	/**
	 * The first call creates the id from the current milliseconds; later calls return the same
	 * string.
	 */
	private String getRequestId() {
		if (StringUtil.isEmptyOrNull(requestId)) {
			requestId = String.valueOf(DateUtil.getCurrentMS());
		}
		return requestId;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onCoverBMLoad(PkAnimateCoverStatus status) {
	}

	/**
	 * Acts only in style F and returns silently unless both cover bitmaps are loaded and not
	 * recycled. With a width of 1080, target is 540, so the left cover moves through the keyframes
	 * -540, 0, -108, 0, -54, 0 and -540 over 1500 ms.
	 */
	private void startCoverAnimation() {
		if (styleType == STYLE_F) {
			if (leftCoverBitmap == null || leftCoverBitmap.isRecycled()) {
				return;
			}
			if (rightCoverBitmap == null || rightCoverBitmap.isRecycled()) {
				return;
			}
			leftCoverF.setImageBitmap(leftCoverBitmap);
			leftCoverF.setVisibility(VISIBLE);
			rightCoverF.setImageBitmap(rightCoverBitmap);
			rightCoverF.setVisibility(VISIBLE);

			// 先取消之前的动画
			if (coverSet != null) {
				coverSet.cancel();
			}
			if (leftCoverAnimX != null) {
				leftCoverAnimX.cancel();
			}
			if (rightCoverAnimX != null) {
				rightCoverAnimX.cancel();
			}
			if (coverScaleXAnim != null) {
				coverScaleXAnim.cancel();
			}
			if (coverScaleYAnim != null) {
				coverScaleYAnim.cancel();
			}
			if (coverStackAnimY != null) {
				coverStackAnimY.cancel();
			}
			float target = getWidth() / 2;
			// 开始动画
			coverSet = new AnimatorSet();
			// 两个遮罩从两侧移入，以0.2、0.1的幅度回弹后再移出
			leftCoverAnimX = ObjectAnimator.ofFloat(leftCoverF, "translationX", -target, 0.0f, -target * 0.2f, 0, -target * 0.1f, 0, -target).setDuration(animDuration);
			rightCoverAnimX = ObjectAnimator.ofFloat(rightCoverF, "translationX", target, 0.0f, target * 0.2f, 0, target * 0.1f, 0, target).setDuration(animDuration);
			// 结束时放大
			coverScaleXAnim = ObjectAnimator.ofFloat(timeLayoutF, "scaleX", 1.3f, 1.5f, 1.0f).setDuration(animDuration);
			coverScaleYAnim = ObjectAnimator.ofFloat(timeLayoutF, "scaleY", 1.3f, 1.5f, 1.0f).setDuration(animDuration);
			// 向上弹一下
			int halfHeight = baseF.getHeight() / 2;
			coverStackAnimY = ObjectAnimator.ofFloat(timeLayoutF, "translationY", -halfHeight, -halfHeight, -halfHeight, -halfHeight * 0.2f, -halfHeight * 0.1f, -halfHeight * 0.05f, 0).setDuration(animDuration);

			// All five start together with the same duration, so the listener's end callback fires
			// once the whole sequence is done.
			coverSet.playTogether(leftCoverAnimX, rightCoverAnimX, coverScaleXAnim, coverScaleYAnim, coverStackAnimY);
			coverSet.addListener(getCoverListener());
			coverSet.start();
		}
	}

	/**
	 * Returns the view to its unconfigured state: isPkInfoSet becomes false, animations stop,
	 * images are cleared, the view is hidden and the timer stops.
	 */
	public void reset() {
		fromNumber = toNumber = null;
		// 停止旧动画
		if (pulseSet != null) {
			pulseSet.cancel();
		}
		if (pulseScaleX != null) {
			pulseScaleX.cancel();
		}
		if (pulseScaleY != null) {
			pulseScaleY.cancel();
		}
		// Covers are cleared before the status images; releaseCovers also recycles the cover
		// bitmaps.
		releaseCovers();
		if (styleType == STYLE_A) {
			// Each ImageView drops its bitmap before the shared bitmaps below are recycled, so no
			// view is left drawing a recycled bitmap.
			statusImageA.setImageBitmap(null);
		} else if (styleType == STYLE_B) {
			statusImageB.setImageBitmap(null);
			bgImageB.setImageBitmap(null);
		} else if (styleType == STYLE_C) {
			leftStatusC.setImageBitmap(null);
			rightStatusC.setImageBitmap(null);
		} else if (styleType == STYLE_D) {
			statusImageD.setImageBitmap(null);
		} else if (styleType == STYLE_E) {
			leftStatusE.setImageBitmap(null);
			rightStatusE.setImageBitmap(null);
		} else if (styleType == STYLE_F) {
			leftStatusF.setImageBitmap(null);
			rightStatusF.setImageBitmap(null);
			leftCoverF.setImageBitmap(null);
			rightCoverF.setImageBitmap(null);
		} else if (styleType == STYLE_G) {
			leftStatusG.setImageBitmap(null);
			midStatusG.setImageBitmap(null);
			rightStatusG.setImageBitmap(null);
			leftCoverG.setImageBitmap(null);
			rightCoverG.setImageBitmap(null);
		}

		// All four decoded bitmaps are recycled and nulled, so a later recycle call cannot reach
		// them twice.
		if (resBitmap != null) {
			resBitmap.recycle();
			resBitmap = null;
		}
		if (winnerBitmap != null) {
			winnerBitmap.recycle();
			winnerBitmap = null;
		}
		if (loserBitmap != null) {
			loserBitmap.recycle();
			loserBitmap = null;
		}
		if (drawBitmap != null) {
			drawBitmap.recycle();
			drawBitmap = null;
		}
		// INVISIBLE keeps the view's space in the parent layout.
		setVisibility(INVISIBLE);
		if (countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		timerRunning = false;
	}

	/**
	 * Cover ImageViews are cleared first because both cover bitmaps are recycled at the end of
	 * this method.
	 */
	final void releaseCovers() {
		// 遮罩动画重置
		if (styleType == STYLE_F) {
			leftCoverF.setImageBitmap(null);
			rightCoverF.setImageBitmap(null);
		}
		if (styleType == STYLE_G) {
			leftCoverG.setImageBitmap(null);
			rightCoverG.setImageBitmap(null);
		}
		if (coverSet != null) {
			// Listeners are removed before cancel, because cancelling a running set notifies its
			// listeners, and the cover listener must not react to a release.
			coverSet.removeAllListeners();
			coverSet.cancel();
		}
		if (leftCoverAnimX != null) {
			leftCoverAnimX.cancel();
		}
		if (rightCoverAnimX != null) {
			rightCoverAnimX.cancel();
		}
		if (coverScaleXAnim != null) {
			coverScaleXAnim.cancel();
		}
		if (coverScaleYAnim != null) {
			coverScaleYAnim.cancel();
		}
		if (coverStackAnimY != null) {
			coverStackAnimY.cancel();
		}
		if (leftCoverBitmap != null) {
			leftCoverBitmap.recycle();
			leftCoverBitmap = null;
		}
		if (rightCoverBitmap != null) {
			rightCoverBitmap.recycle();
			rightCoverBitmap = null;
		}
	}

	/**
	 * Returns the child that marks the bottom of the panel for the current style; with no matching
	 * style, the panel itself is returned.
	 */
	public View getBottomView() {
		if (styleType == STYLE_A) {// a
			return progressRootA;
		} else if (styleType == STYLE_B) {// b
			return statusImageB;
		} else if (styleType == STYLE_C) {// c
			return rootViewC;
		} else if (styleType == STYLE_D) {// d
			return progressRootD;
		} else if (styleType == STYLE_E) {// e
			return usersLayoutE;
		} else if (styleType == STYLE_F) {// f
			return progressRootF;
		} else if (styleType == STYLE_G) {// g
			return progressRootG;
		}
		return this;
	}

    /**
     * Only styles F and G report extra height. If the progress root has not been measured yet, a
     * fallback adds up dimension resources: base progress height, plus the level row if present,
     * plus the top-user row in F if present.
     */
    public int getExtraBottomH() {
        if (styleType == STYLE_F) {
            int progressHeight = 0;
            if (progressRootF != null) {
                progressHeight = progressRootF.getHeight();
            }
            if (progressHeight == 0) {
				progressHeight = getResources().getDimensionPixelSize(R.dimen.pk_progress_h);
                if (levelLayoutF != null) {
                    progressHeight += getResources().getDimensionPixelSize(R.dimen.pk_progress_level_h);
                }
                if (usersCardF != null) {
                    progressHeight += getResources().getDimensionPixelSize(R.dimen.pk_progress_topuser_h);
                }
            }
            return progressHeight;
        }
        if (styleType == STYLE_G) {
            int progressHeight = 0;
            if (progressRootG != null) {
                progressHeight = progressRootG.getHeight();
            }
            if (progressHeight == 0) {
				progressHeight = getResources().getDimensionPixelSize(R.dimen.pk_progress_h);
                if (levelLayoutG != null) {
                    progressHeight += getResources().getDimensionPixelSize(R.dimen.pk_progress_level_h);
                }
            }
            return progressHeight;
        }
        return 0;
    }

	/**
	 * Updated only during the start phase, so after showEndedTime it keeps the last start-phase
	 * value.
	 */
	public long getPKTimeLeftedMS() {
		return this.pkTimeLeftMS;
	}

	/**
	 * Integer division drops the fraction: 2999 ms gives 2.
	 */
	public long getPKTimeLeftedS() {
		return this.pkTimeLeftMS / 1000;
	}

	public float getSetTransY() {
		return transY;
	}

	/**
	 * Integer.MIN_VALUE when the XML gave no top Y.
	 */
	public int getTopY() {
		return topY;
	}


	/**
	 * The mode is stored first so later setters use it. Only the current style's bars are restyled
	 * (style G has no branch), and values already shown are not moved to the other side.
	 */
	public void setColorMode(int colorMode) {
		this.colorMode = colorMode;
		if (styleType == STYLE_A) {
			if (colorMode == MODE_BLUE_LEFT) {
				leftBarA.setBackgroundResource(R.drawable.shape_pk_blue);
				rightBarA.setBackgroundResource(R.drawable.shape_pk_red);
				midBarA.setBackgroundResource(R.drawable.pk_mid1);
			} else {
				leftBarA.setBackgroundResource(R.drawable.shape_pk_red2);
				rightBarA.setBackgroundResource(R.drawable.shape_pk_blue2);
				midBarA.setBackgroundResource(R.drawable.pk_mid2);
			}
		} else if (styleType == STYLE_B) {
			if (colorMode == MODE_BLUE_LEFT) {
				leftBarB.setBackgroundResource(R.drawable.shape_pk_n_leftblue);
                rightBarB.setBackgroundResource(R.drawable.shape_pk_n_rightred);
			} else {
				leftBarB.setBackgroundResource(R.drawable.shape_pk_n_leftred);
                rightBarB.setBackgroundResource(R.drawable.shape_pk_n_rightblue);
			}
			// Style B uses the same middle image in both modes.
			midImageB.setImageResource(R.drawable.pk_n_mid);
		} else if (styleType == STYLE_C) {
			if (colorMode == MODE_BLUE_LEFT) {
				initiatorUsersC.setBackgroundResource(R.drawable.pk_user_bg_blue_c);
				receiverUsersC.setBackgroundResource(R.drawable.pk_user_bg_red_c);
				leftBarC.setBackgroundResource(R.drawable.shape_pk_blue_c);
				rightBarC.setBackgroundResource(R.drawable.shape_pk_red_c);
				midBarC.setBackgroundResource(R.drawable.pk_mid1_c);
			} else {
				initiatorUsersC.setBackgroundResource(R.drawable.pk_user_bg_red2_c);
				receiverUsersC.setBackgroundResource(R.drawable.pk_user_bg_blue2_c);
				leftBarC.setBackgroundResource(R.drawable.shape_pk_red2_c);
				rightBarC.setBackgroundResource(R.drawable.shape_pk_blue2_c);
				midBarC.setBackgroundResource(R.drawable.pk_mid2_c);
			}
		} else if (styleType == STYLE_D) {
			if (colorMode == MODE_BLUE_LEFT) {
				leftBarD.setBackgroundResource(R.drawable.shape_pk_blue);
				rightBarD.setBackgroundResource(R.drawable.shape_pk_red);
				midBarD.setBackgroundResource(R.drawable.pk_mid1);
			} else {
				leftBarD.setBackgroundResource(R.drawable.shape_pk_red2);
				rightBarD.setBackgroundResource(R.drawable.shape_pk_blue2);
				midBarD.setBackgroundResource(R.drawable.pk_mid2);
			}
		} else if (styleType == STYLE_E) {
			if (colorMode == MODE_BLUE_LEFT) {
				leftBarE.setBackgroundResource(R.drawable.shape_pk_blue);
				rightBarE.setBackgroundResource(R.drawable.shape_pk_red);
				midBarE.setBackgroundResource(R.drawable.pk_mid1);
			} else {
				leftBarE.setBackgroundResource(R.drawable.shape_pk_red2);
				rightBarE.setBackgroundResource(R.drawable.shape_pk_blue2);
				midBarE.setBackgroundResource(R.drawable.pk_mid2);
			}
		} else if (styleType == STYLE_F) {
			if (colorMode == MODE_BLUE_LEFT) {
				leftBarF.setBackgroundResource(R.drawable.shape_pk_blue);
				rightBarF.setBackgroundResource(R.drawable.shape_pk_red);
				// findViewById returns null when the inflated F layout lacks an id, so these
				// optional parts are null-checked.
				if (midImageF != null) {
					midImageF.setImageResource(R.drawable.pk_mid1_f);
				}
				if (topUserBgF != null) {
					topUserBgF.setImageResource(R.drawable.pk_progress_bg_1);
				}
				if (leftOneBorderF != null) {
					leftOneBorderF.setImageResource(R.drawable.pk_rank_top3_one_blue);
				}
				if (leftTwoBorderF != null) {
					leftTwoBorderF.setImageResource(R.drawable.pk_rank_top3_two_blue);
				}
				if (leftThreeBorderF != null) {
					leftThreeBorderF.setImageResource(R.drawable.pk_rank_top3_three_blue);
				}
				if (rightOneBorderF != null) {
					rightOneBorderF.setImageResource(R.drawable.pk_rank_top3_one_red);
				}
				if (rightTwoBorderF != null) {
					rightTwoBorderF.setImageResource(R.drawable.pk_rank_top3_two_red);
				}
				if (rightThreeBorderF != null) {
					rightThreeBorderF.setImageResource(R.drawable.pk_rank_top3_three_red);
				}
			} else {
				leftBarF.setBackgroundResource(R.drawable.shape_pk_red2);
				rightBarF.setBackgroundResource(R.drawable.shape_pk_blue2);
				if (midImageF != null) {
					midImageF.setImageResource(R.drawable.pk_mid2_f);
				}
				if (topUserBgF != null) {
					topUserBgF.setImageResource(R.drawable.pk_progress_bg_2);
				}
				if (leftOneBorderF != null) {
					leftOneBorderF.setImageResource(R.drawable.pk_rank_top3_one_red);
				}
				if (leftTwoBorderF != null) {
					leftTwoBorderF.setImageResource(R.drawable.pk_rank_top3_two_red);
				}
				if (leftThreeBorderF != null) {
					leftThreeBorderF.setImageResource(R.drawable.pk_rank_top3_three_red);
				}
				if (rightOneBorderF != null) {
					rightOneBorderF.setImageResource(R.drawable.pk_rank_top3_one_blue);
				}
				if (rightTwoBorderF != null) {
					rightTwoBorderF.setImageResource(R.drawable.pk_rank_top3_two_blue);
				}
				if (rightThreeBorderF != null) {
					rightThreeBorderF.setImageResource(R.drawable.pk_rank_top3_three_blue);
				}
			}
		}
	}

	/**
	 * Pair with destroy, which unregisters.
	 */
	public void registerEvents() {
		EventBus.getDefault().register(this);
	}

	/**
	 * Returns without change if the blue or red value is empty or null. In red-left two-way mode
	 * the red value goes left: with ("100", "300", "0"), updateBarWidths gets ("300", "100", "0").
	 */
	public void setBarValues(String blueValue, String redValue, String greenValue) {// 颜色左边是蓝色的时候 blueValue：蓝色  redValue:红色
		if (StringUtil.isEmptyOrNull(blueValue)) {
			return;
		}
		if (StringUtil.isEmptyOrNull(redValue)) {
			return;
		}

		if (colorMode == MODE_BLUE_LEFT || is3pk) {
			updateBarWidths(blueValue, redValue, greenValue);
		} else {
			updateBarWidths(redValue, blueValue, greenValue);
		}
	}

	/**
	 * In red-left two-way mode the lists swap sides before display; the third list passes through
	 * unchanged.
	 */
	public void setTop3Users(ArrayList<RoomTopUser> leftUsers, ArrayList<RoomTopUser> rightUsers, ArrayList<RoomTopUser> thirdUsers) {
		if (colorMode == MODE_BLUE_LEFT || is3pk) {
			updateTop3Users(leftUsers, rightUsers, thirdUsers);
		} else {
			updateTop3Users(rightUsers, leftUsers, thirdUsers);
		}
	}

	/**
	 * Stops the countdown and clears timerRunning first, so no end-of-time event follows a shown
	 * result. The third flag matters only in style G, where updateCovers reads it as the third
	 * side's win.
	 */
	public void setCoverStates(boolean leftWon, boolean rightWon, boolean draw) {
		timerRunning = false;
		if (countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		if (colorMode == MODE_BLUE_LEFT || is3pk) {
			updateCovers(leftWon, rightWon, draw);
		} else {
			updateCovers(rightWon, leftWon, draw);
		}
	}


	/**
	 * Stored as initiator and receiver names for the anchor avatars of styles C and D. In red-left
	 * mode, leftName becomes the receiver.
	 */
	public void setNames(String leftName, String rightName) {
		if (colorMode == MODE_BLUE_LEFT) {
			initiatorName = leftName;
			receiverName = rightName;
		} else {
			initiatorName = rightName;
			receiverName = leftName;
		}
	}

	/**
	 * Only style B has a non-zero height; the measured root height is preferred over the ratio
	 * estimate.
	 */
	public int getViewHeight() {
		if (styleType == STYLE_A) {// a
			return 0;
		} else if (styleType == STYLE_B) {// b
			int tempH = rootViewB.getHeight();
			if (tempH == 0) {
				DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getContext());
				int screenWidth = metrics.widthPixels;
				tempH = (int) (screenWidth / aspectRatio);
			}
			return tempH;
		}
		return 0;
	}

	public void setBaseHeight(float y, int paddingHeight) {
		// A top Y from XML overrides the y argument.
		if (topY != unsetTopY) {
			y = topY;
		}
		if (styleType == STYLE_A) {// a
			baseA.getLayoutParams().height = paddingHeight;
			// Style A is shifted up by the time row's height so the row sits above y: with y 400
			// and row height 60, the translation is 340.
			transY = y - timeLayoutA.getHeight();
			setTranslationY(transY);
		} else if (styleType == STYLE_B) {// b
			int aspectHeight = getViewHeight();
			// Centres the view on y: with a height of 246, the translation is y - 123, using
			// integer division.
			setTranslationY(y - aspectHeight / 2);
		} else if (styleType == STYLE_C) {// c
			rootViewC.getLayoutParams().height = paddingHeight;
			transY = y;
			setTranslationY(transY);
		} else if (styleType == STYLE_D) {// d
			baseD.getLayoutParams().height = paddingHeight;
			transY = y;
			setTranslationY(transY);
		} else if (styleType == STYLE_E) {// e
			baseE.getLayoutParams().height = paddingHeight;
			transY = y - timeLayoutE.getHeight();
			setTranslationY(transY);
		} else if (styleType == STYLE_F) {// F
			baseF.getLayoutParams().height = paddingHeight;
			transY = y;
			setTranslationY(transY);
		} else if (styleType == STYLE_G) {// G
			baseG.getLayoutParams().height = paddingHeight;
			transY = y;
			setTranslationY(transY);
		}
		LogUtil.log("setBaseHeight..." + y + "..." + paddingHeight);
	}

	/**
	 * Inner class, so it reads and writes the view's timer state directly; startCountdown creates
	 * it with a 1000 ms interval.
	 */
	private class PkCountDownTimer extends CountDownTimer {

		public PkCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Refreshes the time text on every tick; style A writes the same text into the double-time
		 * row too. Only in the start phase does it record the remaining time, update the digit
		 * image and check the double threshold: with doubleTimeMS 30000, a tick at 29500 calls
		 * showDoubleTime once.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			String timeStr = formatTime(millisUntilFinished);
			if (styleType == STYLE_A) {
				timeTextA.setText(timeStr);
				doubleTimeText.setText(timeStr);
			} else if (styleType == STYLE_B) {
				timeTextB.setText(timeStr);
			} else if (styleType == STYLE_C) {
				timeTextC.setText(timeStr);
			} else if (styleType == STYLE_D) {
				timeTextD.setText(timeStr);
			} else if (styleType == STYLE_E) {
				timeTextE.setText(timeStr);
			} else if (styleType == STYLE_F) {
				timeTextF.setText(timeLabel + timeStr);
			} else if (styleType == STYLE_G) {
				timeTextG.setText(timeLabel + timeStr);
			}
			if (startPhase) {
				pkTimeLeftMS = millisUntilFinished;
				updateCountdownImage(millisUntilFinished);
				if (millisUntilFinished <= doubleTimeMS) {
					if (!doubleTimeArmed) {
						doubleTimeArmed = true;
						showDoubleTime();
					}
				}
			}
		}

		@Override
		public void onFinish() {
			if (timerRunning) {
				timerRunning = false;
				if (timeDownData == null) {
					timeDownData = new PkTimeDownData();
				}
				timeDownData.isEndTime = endPhase;
				timeDownData.isStartTime = startPhase;
				EventBus.getDefault().post(timeDownData);
			}

		}

		@Override
		public void onStart() {

		}
	}

	/**
	 * pkMsLeft is the remaining time of the main phase in milliseconds. Styles A to E put the
	 * label in their name view, while F and G store it as the prefix ticks use. doubleTimeArmed is
	 * cleared so the double display can trigger again in this run.
	 */
	public void startTiming(long pkMsLeft) {
		pkTimeLeftMS = pkMsLeft;
		if (styleType == STYLE_A) {
			timeNameA.setText(getResources().getString(R.string.PK_txt_8));
		} else if (styleType == STYLE_B) {
			timeNameB.setText(getResources().getString(R.string.PK_txt_8));
		} else if (styleType == STYLE_C) {
			timeNameC.setText(getResources().getString(R.string.PK_txt_8));
		} else if (styleType == STYLE_D) {
			timeNameD.setText(getResources().getString(R.string.PK_txt_8));
		} else if (styleType == STYLE_E) {
			timeNameE.setText(getResources().getString(R.string.PK_txt_8));
		} else if (styleType == STYLE_F) {
			timeLabel = getResources().getString(R.string.PK_txt_8);
		} else if (styleType == STYLE_G) {
			timeLabel = getResources().getString(R.string.PK_txt_8);
		}
		startPhase = true;
		endPhase = false;
		doubleTimeArmed = false;
		startCountdown(pkMsLeft);
	}


	/**
	 * Writes the first text at once instead of waiting for the first tick. Any running timer is
	 * stopped before the new one replaces it.
	 */
	private void startCountdown(long pkMsLeft) {
		String timeStr = formatTime(pkMsLeft);
		if (styleType == STYLE_A) {
			timeTextA.setText(timeStr);
		} else if (styleType == STYLE_B) {
			timeTextB.setText(timeStr);
		} else if (styleType == STYLE_C) {
			timeTextC.setText(timeStr);
		} else if (styleType == STYLE_D) {
			timeTextD.setText(timeStr);
		} else if (styleType == STYLE_E) {
			timeTextE.setText(timeStr);
		} else if (styleType == STYLE_F) {
			timeTextF.setText(timeLabel + timeStr);
		} else if (styleType == STYLE_G) {
			timeTextG.setText(timeLabel + timeStr);
		}
		if (countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		countDownTimer = new PkCountDownTimer(pkMsLeft, 1000);
		countDownTimer.start();
		timerRunning = true;
	}

	/**
	 * Gives MM:SS, with an HH: prefix only from one hour up. 3725000 ms gives 1 h, then 125000 ms
	 * gives 2 min, then 5000 ms gives "01:02:05". 59999 ms gives "00:59". Negative input clamps
	 * each part, so -500 gives "00:00".
	 */
	private String formatTime(long lefttime) {
		long daogao = 60 * 60 * 1000;
		long hour = lefttime / daogao;
		lefttime = lefttime % daogao;
		long otherminute = 60 * 1000;
		long minute = lefttime / otherminute;
		lefttime = lefttime % otherminute;
		// Flooring the seconds drops any partial second: 5999 ms gives 5.
		int second = (int) Math.floor(lefttime / (double) 1000);
		String hourStr = "";
		if (hour <= 0) {
			hourStr = hourStr + "" + "";
		} else if (hour > 0 && hour < 10) {
			hourStr = hourStr + "0" + hour + ":";
		} else {
			hourStr = hourStr + hour + ":";
		}
		String minuteStr;
		if (minute <= 0) {
			minuteStr = hourStr + "00:";
		} else if (minute > 0 && minute < 10) {
			minuteStr = hourStr + "0" + minute + ":";
		} else {
			minuteStr = hourStr + minute + ":";
		}
		String secondStr = "";
		if (second <= 0) {
			secondStr = minuteStr + "00";
		} else if (second > 0 && second < 10) {
			secondStr = minuteStr + "0" + second;
		} else {
			secondStr = minuteStr + second;
		}
		return secondStr;
	}


	/**
	 * Styles A to F share one scheme. The free width, minus two 150 px minimums (not scaled by
	 * density), is split by share, and each bar then gets its minimum back, so a zero side stays
	 * visible.
	 */
	private void updateBarWidths(String leftValue, String rightValue, String greenValue) {
		if (styleType == STYLE_A) {
			initiatorValueA.setText(leftValue);
			receiverValueA.setText(rightValue);
			// Non-numeric text makes Float.valueOf throw NumberFormatException, which is not
			// caught here.
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);
			int midWidthA = midBarA.getWidth();
			int totalWidthA = getWidth();
			// 最小展示宽度
			int minWidth = 150;
			// With a width of 1080 and a middle of 60, viewWidth is 1080 - 60 - 300 = 720.
			int viewWidth = totalWidthA - midWidthA - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftWidth;
			if (total == 0) {
				leftWidth = viewWidth / 2;
			} else {
				// Values 100 and 300 give 720 * 0.25 = 180, so the bars become 330 and 690 px; a
				// zero total gives 360 each, so 510 and 510.
				leftWidth = (int) (viewWidth * (leftFloat / total));
			}
			int rightWidth = viewWidth - leftWidth;
			ViewGroup.LayoutParams wl = leftBarA.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarA.getLayoutParams();
			wl.width = leftWidth + minWidth;
			wr.width = rightWidth + minWidth;
		} else if (styleType == STYLE_B) {
			initiatorValueB.setText(leftValue);
			receiverValueB.setText(rightValue);
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);
			int leftWidthB = leftBarB.getWidth();
			int rightWidthB = rightBarB.getWidth();
			int minWidth = 50;
			// Style B splits the two bars' current combined width with a 50 px minimum: 400 + 400
			// - 100 = 700, and values 1 and 0 give bars of 750 and 50.
			int viewWidth = leftWidthB + rightWidthB - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftW;
			if (total == 0) {
				leftW = viewWidth / 2;
			} else {

				leftW = (int) (viewWidth * (leftFloat / total));
			}
			int rightW = viewWidth - leftW;
			ViewGroup.LayoutParams wl = leftBarB.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarB.getLayoutParams();
			wl.width = leftW + minWidth;
			wr.width = rightW + minWidth;
			// The updated params are written back, which requests a new layout.
			leftBarB.setLayoutParams(wl);
			rightBarB.setLayoutParams(wr);
		} else if (styleType == STYLE_C) {
			initiatorValueC.setText(leftValue);
			receiverValueC.setText(rightValue);
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);

			int midWidthC = midBarC.getWidth();
			int totalWidthC = getWidth();
			int minWidth = 150;
			int viewWidth = (totalWidthC - midWidthC) - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftWidth;
			if (total == 0) {
				leftWidth = viewWidth / 2;
			} else {
				leftWidth = (int) (viewWidth * (leftFloat / total));
			}
			int rightWidth = viewWidth - leftWidth;
			ViewGroup.LayoutParams wl = leftBarC.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarC.getLayoutParams();
			wl.width = leftWidth + minWidth;
			wr.width = rightWidth + minWidth;

		} else if (styleType == STYLE_D) {
			initiatorValueD.setText(leftValue);
			receiverValueD.setText(rightValue);
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);
			int midWidthD = midBarD.getWidth();
			int totalWidthD = getWidth();
			// 最小展示宽度
			int minWidth = 150;
			int viewWidth = totalWidthD - midWidthD - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftWidth;
			if (total == 0) {
				leftWidth = viewWidth / 2;
			} else {
				leftWidth = (int) (viewWidth * (leftFloat / total));
			}
			int rightWidth = viewWidth - leftWidth;
			ViewGroup.LayoutParams wl = leftBarD.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarD.getLayoutParams();
			wl.width = leftWidth + minWidth;
			wr.width = rightWidth + minWidth;
		} else if (styleType == STYLE_E) {
			initiatorValueE.setText(leftValue);
			receiverValueE.setText(rightValue);
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);
			int midWidthE = midBarE.getWidth();
			int totalWidthE = getWidth();
			// 最小展示宽度
			int minWidth = 150;
			int viewWidth = totalWidthE - midWidthE - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftWidth;
			if (total == 0) {
				leftWidth = viewWidth / 2;
			} else {
				leftWidth = (int) (viewWidth * (leftFloat / total));
			}
			int rightWidth = viewWidth - leftWidth;
			ViewGroup.LayoutParams wl = leftBarE.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarE.getLayoutParams();
			wl.width = leftWidth + minWidth;
			wr.width = rightWidth + minWidth;
		} else if (styleType == STYLE_F) {
			initiatorValueF.setText(leftValue);
			receiverValueF.setText(rightValue);
			float leftFloat = Float.valueOf(leftValue);
			float rightFloat = Float.valueOf(rightValue);
			// If the layout has no middle image, its width counts as 0.
			int midWidthF = midImageF == null ? 0 : midImageF.getWidth();
			int totalWidthF = getWidth();
			// 最小展示宽度
			int minWidth = 150;
			int viewWidth = totalWidthF - midWidthF - minWidth * 2;
			float total = leftFloat + rightFloat;
			int leftWidth;
			if (total == 0.0f) {
				leftWidth = viewWidth / 2;
			} else {
				leftWidth = (int) (viewWidth * (leftFloat / total));
			}
			int rightWidth = viewWidth - leftWidth;
			ViewGroup.LayoutParams wl = leftBarF.getLayoutParams();
			ViewGroup.LayoutParams wr = rightBarF.getLayoutParams();
			wl.width = leftWidth + minWidth;
			wr.width = rightWidth + minWidth;
		} else if (styleType == STYLE_G) {
			initiatorValueG.setText(leftValue);
			receiverValueG.setText(rightValue);
			thirdValueG.setText(greenValue);
			long bValue = Long.valueOf(leftValue);
			long rValue = Long.valueOf(rightValue);
			long gValue = Long.valueOf(greenValue);
			long total = bValue + rValue + gValue;
			if (total > 0) {
                int minWidth = getResources().getDimensionPixelSize(R.dimen.pk3_progress_min_w);

                // Each bar is scaled inside its own container: containers of 300 px, a minimum of
                // 20 and values 1, 1 and 2 (total 4) give 280 * 1 / 4 + 20 = 90, then 90, then 280
                // * 2 / 4 + 20 = 160.
                int left_width = leftBarLayoutG.getWidth() - minWidth;
				int mid_width = midBarLayoutG.getWidth() - minWidth;
				int right_width = rightBarLayoutG.getWidth() - minWidth;

				LinearLayout.LayoutParams lp_left = (LayoutParams) leftBarG.getLayoutParams();
				lp_left.width = (int) (left_width * bValue / total) + minWidth;
				leftBarG.setLayoutParams(lp_left);

				LinearLayout.LayoutParams lp_mid = (LayoutParams) midBarG.getLayoutParams();
				// The second value drives the middle bar and the third drives the right bar.
				lp_mid.width = (int) (mid_width * rValue / total) + minWidth;
				midBarG.setLayoutParams(lp_mid);

				LinearLayout.LayoutParams lp_right = (LayoutParams) rightBarG.getLayoutParams();
				lp_right.width = minWidth + (int) (right_width * gValue / total);
				rightBarG.setLayoutParams(lp_right);
			}
		}
	}

	/**
	 * Switches every style to the end-phase label; style E also clears its digit image. Phase
	 * flags flip so ticks stop updating the remaining time and double display, the double display
	 * is hidden, and the end countdown replaces the current one.
	 */
	public void showEndedTime(long totalMsEnded) {
		if (styleType == STYLE_A) {
			timeNameA.setText(getResources().getString(R.string.PK_txt_9));
		} else if (styleType == STYLE_B) {
			timeNameB.setText(getResources().getString(R.string.PK_txt_9));
		} else if (styleType == STYLE_C) {
			timeNameC.setText(getResources().getString(R.string.PK_txt_9));
		} else if (styleType == STYLE_D) {
			timeNameD.setText(getResources().getString(R.string.PK_txt_9));
		} else if (styleType == STYLE_E) {
			timeNameE.setText(getResources().getString(R.string.PK_txt_9));
			countdownImageE.setImageBitmap(null);
			countdownImageE.setVisibility(INVISIBLE);
		} else if (styleType == STYLE_F) {
			timeLabel = getResources().getString(R.string.PK_txt_9);
		} else if (styleType == STYLE_G) {
			timeLabel = getResources().getString(R.string.PK_txt_9);
		}
		startPhase = false;
		endPhase = true;
		hideDoubleTime();
		startCountdown(totalMsEnded);
	}


	/**
	 * Any previous pulse is cancelled first so only one image pulses. In styles A, B and D the
	 * single image shows the left side's result: left win is winner, right win is loser, otherwise
	 * draw. Style E shows nothing when neither side won.
	 */
	private void updateCovers(boolean leftWon, boolean rightWon, boolean thirdWon) {
		// 停止旧动画
		if (pulseSet != null) {
			pulseSet.cancel();
		}
		if (pulseScaleX != null) {
			pulseScaleX.cancel();
		}
		if (pulseScaleY != null) {
			pulseScaleY.cancel();
		}
		if (styleType == STYLE_A) {
			if (leftWon) {
				statusImageA.setImageBitmap(winnerBitmap);
				//循环播放缩放动画
				pulseSet = new AnimatorSet();
				// Scales 0.7 to 1.2 and back in 950 ms. Repeat mode 1 is RESTART and repeat count
				// -1 is infinite, so the pulse runs until it is cancelled.
				pulseScaleX = ObjectAnimator.ofFloat(statusImageA, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(statusImageA, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
			} else if (rightWon) {
				statusImageA.setImageBitmap(loserBitmap);
			} else {
				statusImageA.setImageBitmap(drawBitmap);
			}
			statusImageA.setVisibility(VISIBLE);
		} else if (styleType == STYLE_B) {
			if (leftWon) {
				statusImageB.setImageBitmap(winnerBitmap);
				//循环播放缩放动画
				pulseSet = new AnimatorSet();
				pulseScaleX = ObjectAnimator.ofFloat(statusImageB, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(statusImageB, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
			} else if (rightWon) {
				statusImageB.setImageBitmap(loserBitmap);
			} else {
				statusImageB.setImageBitmap(drawBitmap);
			}
			statusImageB.setVisibility(VISIBLE);
		} else if (styleType == STYLE_C) {
			if (leftWon) {
				leftStatusC.setImageBitmap(winnerBitmap);
				//循环播放缩放动画
				pulseSet = new AnimatorSet();
				pulseScaleX = ObjectAnimator.ofFloat(leftStatusC, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(leftStatusC, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
				rightStatusC.setImageBitmap(loserBitmap);
			} else if (rightWon) {
				leftStatusC.setImageBitmap(loserBitmap);
				rightStatusC.setImageBitmap(winnerBitmap);
			} else {
				leftStatusC.setImageBitmap(drawBitmap);
				rightStatusC.setImageBitmap(drawBitmap);
			}
			leftStatusC.setVisibility(VISIBLE);
			rightStatusC.setVisibility(VISIBLE);

		} else if (styleType == STYLE_D) {
			if (leftWon) {
				statusImageD.setImageBitmap(winnerBitmap);
				pulseSet = new AnimatorSet();
				pulseScaleX = ObjectAnimator.ofFloat(statusImageD, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(statusImageD, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
			} else if (rightWon) {
				statusImageD.setImageBitmap(loserBitmap);
			} else {
				statusImageD.setImageBitmap(drawBitmap);
			}
			statusImageD.setVisibility(VISIBLE);
		} else if (styleType == STYLE_E) {
			if (leftWon) {
				leftStatusE.setImageBitmap(winnerBitmap);
				//循环播放缩放动画
				pulseSet = new AnimatorSet();
				pulseScaleX = ObjectAnimator.ofFloat(leftStatusE, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(leftStatusE, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
				rightStatusE.setImageBitmap(loserBitmap);
				leftStatusE.setVisibility(VISIBLE);
				rightStatusE.setVisibility(VISIBLE);
			} else if (rightWon) {
				leftStatusE.setImageBitmap(loserBitmap);
				rightStatusE.setImageBitmap(winnerBitmap);
				leftStatusE.setVisibility(VISIBLE);
				rightStatusE.setVisibility(VISIBLE);
			}
		} else if (styleType == STYLE_F) {
			if (leftWon) {
				leftStatusF.setImageBitmap(winnerBitmap);
				pulseSet = new AnimatorSet();
				pulseScaleX = ObjectAnimator.ofFloat(leftStatusF, "scaleX", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleX.setRepeatMode(1);
				pulseScaleX.setRepeatCount(-1);
				pulseScaleY = ObjectAnimator.ofFloat(leftStatusF, "scaleY", new float[]{0.7f, 1.2f, 0.7f}).setDuration(950L);
				pulseScaleY.setRepeatMode(1);
				pulseScaleY.setRepeatCount(-1);
				pulseSet.playTogether(pulseScaleX, pulseScaleY);
				pulseSet.start();
				rightStatusF.setImageBitmap(loserBitmap);
				leftStatusF.setVisibility(VISIBLE);
				rightStatusF.setVisibility(VISIBLE);
			} else if (rightWon) {
				leftStatusF.setImageBitmap(loserBitmap);
				rightStatusF.setImageBitmap(winnerBitmap);
				leftStatusF.setVisibility(VISIBLE);
				rightStatusF.setVisibility(VISIBLE);
			} else {
				leftStatusF.setImageBitmap(drawBitmap);
				rightStatusF.setImageBitmap(drawBitmap);
				leftStatusF.setVisibility(VISIBLE);
				rightStatusF.setVisibility(VISIBLE);
			}
		} else if (styleType == STYLE_G) {
			// With no flag set, all three show the draw image. Otherwise each side shows winner or
			// loser, with no pulse.
			if (!leftWon && !rightWon && !thirdWon) {
				leftStatusG.setImageBitmap(drawBitmap);
				midStatusG.setImageBitmap(drawBitmap);
				rightStatusG.setImageBitmap(drawBitmap);
				leftStatusG.setVisibility(VISIBLE);
				midStatusG.setVisibility(VISIBLE);
				rightStatusG.setVisibility(VISIBLE);
			} else {
				leftStatusG.setVisibility(VISIBLE);
				midStatusG.setVisibility(VISIBLE);
				rightStatusG.setVisibility(VISIBLE);

				if (leftWon) {
					leftStatusG.setImageBitmap(winnerBitmap);
				} else {
					leftStatusG.setImageBitmap(loserBitmap);
				}
				if (rightWon) {
					midStatusG.setImageBitmap(winnerBitmap);
				} else {
					midStatusG.setImageBitmap(loserBitmap);

				}
				if (thirdWon) {
					rightStatusG.setImageBitmap(winnerBitmap);
				} else {
					rightStatusG.setImageBitmap(loserBitmap);
				}
			}
		}
	}

	/**
	 * Only styles E and F show top users, so the calls from other styles do nothing. Each side
	 * uses the first three list entries at most; longer lists are cut to three.
	 */
	private void updateTop3Users(ArrayList<RoomTopUser> leftUsers, ArrayList<RoomTopUser> rightUsers, ArrayList<RoomTopUser> thirdUsers) {
	    boolean isRound = isTopUserRounded();
		if (styleType == STYLE_E) {
			if (ListUtil.isEmptyOrNull(leftUsers)) {
				// The hide runs only if something was shown before, but the stored count is set to
				// 0 either way.
				if (leftCount != 0) {
					leftOneLayoutE.setVisibility(INVISIBLE);
					leftTwoLayoutE.setVisibility(INVISIBLE);
					leftThreeLayoutE.setVisibility(INVISIBLE);
				}
				leftCount = 0;
			} else {
				int count = leftUsers.size();
				if (leftCount != count) {
					// Going from 3 users to 1 shows card one and hides cards two and three.
					if (count >= 1) {
						leftOneLayoutE.setVisibility(VISIBLE);
					}
					if (count >= 2) {
						leftTwoLayoutE.setVisibility(VISIBLE);
					} else {
						leftTwoLayoutE.setVisibility(INVISIBLE);
						leftThreeLayoutE.setVisibility(INVISIBLE);
					}

					if (count >= 3) {
						leftThreeLayoutE.setVisibility(VISIBLE);
					} else {
						leftThreeLayoutE.setVisibility(INVISIBLE);
					}
				}
				leftCount = count;
				if (count >= 1) {
					RoomTopUser user1 = leftUsers.get(0);
					// The avatar is reloaded on every call even when the count is unchanged, so a
					// new order of users shows at once.
					leftOneAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user1.userid, startStamp));
				}
				if (count >= 2) {
					RoomTopUser user2 = leftUsers.get(1);
					leftTwoAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user2.userid, startStamp));
				}
				if (count >= 3) {
					RoomTopUser user3 = leftUsers.get(2);
					leftThreeAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user3.userid, startStamp));
				}
			}
			if (ListUtil.isEmptyOrNull(rightUsers)) {
				if (rightCount != 0) {
					rightOneLayoutE.setVisibility(INVISIBLE);
					rightTwoLayoutE.setVisibility(INVISIBLE);
					rightThreeLayoutE.setVisibility(INVISIBLE);
				}
				rightCount = 0;
			} else {
				int count = rightUsers.size();
				if (rightCount != count) {
					if (count >= 1) {
						rightOneLayoutE.setVisibility(VISIBLE);
					}
					if (count >= 2) {
						rightTwoLayoutE.setVisibility(VISIBLE);
					} else {
						rightTwoLayoutE.setVisibility(INVISIBLE);
						rightThreeLayoutE.setVisibility(INVISIBLE);
					}

					if (count >= 3) {
						rightThreeLayoutE.setVisibility(VISIBLE);
					} else {
						rightThreeLayoutE.setVisibility(INVISIBLE);
					}
				}
				rightCount = count;
				if (count >= 1) {
					RoomTopUser user1 = rightUsers.get(0);
					rightOneAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user1.userid, startStamp));
				}
				if (count >= 2) {
					RoomTopUser user2 = rightUsers.get(1);
					rightTwoAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user2.userid, startStamp));
				}
				if (count >= 3) {
					RoomTopUser user3 = rightUsers.get(2);
					rightThreeAvatarE.setAvatarUrl(ApiHostConfig.getAvatarUrl(user3.userid, startStamp));
				}
			}
		} else if (styleType == STYLE_F) {
			if (usersCardF != null) {
				if (ListUtil.isEmptyOrNull(leftUsers)) {
					if (leftCount != 0) {
					    // Round mode keeps the three cards visible with the empty placeholder; the
					    // other mode hides them.
					    if (isRound) {
                            //第一名占位
                            leftOneImageF.setNeedXfer(false);
                            leftOneImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            //第二名占位
                            leftTwoImageF.setNeedXfer(false);
                            leftTwoImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            //第三名占位
                            leftThreeImageF.setNeedXfer(false);
                            leftThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        }else{
                            leftOneCardF.setVisibility(INVISIBLE);
                            leftTwoCardF.setVisibility(INVISIBLE);
                            leftThreeCardF.setVisibility(INVISIBLE);
                        }
					}
					leftCount = 0;
				} else {
					int count = leftUsers.size();
					if (leftCount != count) {
						if (count >= 1) {
							leftOneCardF.setVisibility(VISIBLE);
						}
						if (count >= 2) {
							leftTwoCardF.setVisibility(VISIBLE);
						} else {
						    // In round mode the cards stay visible; the placeholder images set
						    // below fill the empty slots.
						    if (!isRound) {
                                leftTwoCardF.setVisibility(INVISIBLE);
                                leftThreeCardF.setVisibility(INVISIBLE);
                            }
						}

						if (count >= 3) {
							leftThreeCardF.setVisibility(VISIBLE);
						} else {
						    if (!isRound) {
                                leftThreeCardF.setVisibility(INVISIBLE);
                            }
						}
					}
					leftCount = count;
					if (count >= 1) {
						RoomTopUser user1 = leftUsers.get(0);
						leftOneImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), leftOneImageF, ApiHostConfig.getAvatarUrl(user1.userid, startStamp));
					}
					if (count >= 2) {
						RoomTopUser user2 = leftUsers.get(1);
						leftTwoImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), leftTwoImageF, ApiHostConfig.getAvatarUrl(user2.userid, startStamp));
					} else {
					    // This placeholder step sits outside the count-change check, so it is
					    // reapplied on every call: one round-mode user leaves slots two and three
					    // as placeholders.
					    if (isRound) {
                            leftTwoImageF.setNeedXfer(false);
                            leftTwoImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            leftThreeImageF.setNeedXfer(false);
                            leftThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        }
					}
					if (count >= 3) {
						RoomTopUser user3 = leftUsers.get(2);
						leftThreeImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), leftThreeImageF, ApiHostConfig.getAvatarUrl(user3.userid, startStamp));
					} else {
					    if (isRound) {
                            leftThreeImageF.setNeedXfer(false);
                            leftThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        }
					}
				}
				if (ListUtil.isEmptyOrNull(rightUsers)) {
					if (rightCount != 0) {
                        if (isRound) {
                            rightOneImageF.setNeedXfer(false);
                            rightOneImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            rightTwoImageF.setNeedXfer(false);
                            rightTwoImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            rightThreeImageF.setNeedXfer(false);
                            rightThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        } else {
                            rightOneCardF.setVisibility(INVISIBLE);
                            rightTwoCardF.setVisibility(INVISIBLE);
                            rightThreeCardF.setVisibility(INVISIBLE);
                        }
					}
					rightCount = 0;
				} else {
					int count = rightUsers.size();
					if (rightCount != count) {
						if (count >= 1) {
							rightOneCardF.setVisibility(VISIBLE);
						}
						if (count >= 2) {
							rightTwoCardF.setVisibility(VISIBLE);
						} else {
						    if (!isRound) {
                                rightTwoCardF.setVisibility(INVISIBLE);
                                rightThreeCardF.setVisibility(INVISIBLE);
                            }
						}

						if (count >= 3) {
							rightThreeCardF.setVisibility(VISIBLE);
						} else {
						    if (!isRound) {
                                rightThreeCardF.setVisibility(INVISIBLE);
                            }
						}
					}
					rightCount = count;
					if (count >= 1) {
						RoomTopUser user1 = rightUsers.get(0);
						rightOneImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), rightOneImageF, ApiHostConfig.getAvatarUrl(user1.userid, startStamp));
					}
					if (count >= 2) {
						RoomTopUser user2 = rightUsers.get(1);
						rightTwoImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), rightTwoImageF, ApiHostConfig.getAvatarUrl(user2.userid, startStamp));
					} else {
					    if (isRound) {
                            rightTwoImageF.setNeedXfer(false);
                            rightTwoImageF.setImageResource(R.drawable.ic_pk_top_empty);
                            rightThreeImageF.setNeedXfer(false);
                            rightThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        }
					}
					if (count >= 3) {
						RoomTopUser user3 = rightUsers.get(2);
						rightThreeImageF.setNeedXfer(true);
						ImageLoader.load(getContext(), rightThreeImageF, ApiHostConfig.getAvatarUrl(user3.userid, startStamp));
					} else {
					    if (isRound) {
                            rightThreeImageF.setNeedXfer(false);
                            rightThreeImageF.setImageResource(R.drawable.ic_pk_top_empty);
                        }
					}
				}
			}
		}
	}

	/**
	 * startStamp is renewed first, so avatar URLs built later for this layout use the new value.
	 * Each layout is inflated with this view as parent but not attached, so the XML layout_
	 * attributes become LinearLayout params, and addView then attaches it.
	 */
	private void initViews() {
		startStamp = String.valueOf(DateUtil.getCurrentMS());
		if (styleType == STYLE_A) {// a
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_a, this, false);
			addView(view);
			timeLayoutA = view.findViewById(R.id.timeLL);
			progressRootA = view.findViewById(R.id.pr_RL);

			timeNameA = view.findViewById(R.id.tv_time_name);
			timeTextA = view.findViewById(R.id.tv_time);
			initiatorLabelA = view.findViewById(R.id.tv_fqr);
			initiatorValueA = view.findViewById(R.id.tv_fqrv);
			receiverLabelA = view.findViewById(R.id.tv_jsr);
			receiverValueA = view.findViewById(R.id.tv_jsrv);
			leftBarA = view.findViewById(R.id.pr_left);
			rightBarA = view.findViewById(R.id.pr_right);
			midBarA = view.findViewById(R.id.mid);
			baseA = view.findViewById(R.id.base);
			// 遮罩和状态
			statusImageA = view.findViewById(R.id.iv_status);
			doubleTimeLayoutA = view.findViewById(R.id.doubletimeRL);
			doubleTimeText = view.findViewById(R.id.tv_time_double);
			doubleSvga = view.findViewById(R.id.doublesvga);
			// Result images start hidden until updateCovers shows them.
			statusImageA.setVisibility(INVISIBLE);
			layoutInflated = true;
		} else if (styleType == STYLE_B) {// b
			// The root of layout B must be a RelativeLayout, or this cast fails.
			rootViewB = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_b, this, false);
			addView(rootViewB);
			timeLayoutB = rootViewB.findViewById(R.id.timeLL);
			timeNameB = rootViewB.findViewById(R.id.tv_time_name);
			timeTextB = rootViewB.findViewById(R.id.tv_time);
			initiatorLabelB = rootViewB.findViewById(R.id.tv_fqr);
			initiatorValueB = rootViewB.findViewById(R.id.tv_fqrv);
			receiverLabelB = rootViewB.findViewById(R.id.tv_jsr);
			receiverValueB = rootViewB.findViewById(R.id.tv_jsrv);
			midImageB = rootViewB.findViewById(R.id.iv_mid);
			leftBarB = rootViewB.findViewById(R.id.pr_left);
			rightBarB = rootViewB.findViewById(R.id.pr_right);
			bgImageB = rootViewB.findViewById(R.id.iv_bg);

			// 遮罩和状态
			statusImageB = rootViewB.findViewById(R.id.iv_status);
			statusImageB.setVisibility(INVISIBLE);
			layoutInflated = true;
			// Queued on the UI thread, so the task runs after this method has returned and the
			// layout is attached.
			post(new PkStyleBInitTask(this));
		} else if (styleType == STYLE_C) { // c
			rootViewC = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_c, this, false);
			addView(rootViewC);
			timeLayoutC = rootViewC.findViewById(R.id.timeLL);
			timeNameC = rootViewC.findViewById(R.id.tv_time_name);
			timeTextC = rootViewC.findViewById(R.id.tv_time);
			initiatorLabelC = rootViewC.findViewById(R.id.tv_fqr);
			initiatorValueC = rootViewC.findViewById(R.id.tv_fqrv);
			receiverLabelC = rootViewC.findViewById(R.id.tv_jsr);
			receiverValueC = rootViewC.findViewById(R.id.tv_jsrv);
			leftBarC = rootViewC.findViewById(R.id.pr_left);
			rightBarC = rootViewC.findViewById(R.id.pr_right);
			initiatorUsersC = rootViewC.findViewById(R.id.fqr_userLL);
			receiverUsersC = rootViewC.findViewById(R.id.jsr_userLL);
			midBarC = rootViewC.findViewById(R.id.mid);
			initiatorAvatarC = rootViewC.findViewById(R.id.pk_fqr_avatar);
			receiverAvatarC = rootViewC.findViewById(R.id.pk_jsr_avatar);

			leftStatusC = rootViewC.findViewById(R.id.iv_status_left);
			leftStatusC.setVisibility(INVISIBLE);
			rightStatusC = rootViewC.findViewById(R.id.iv_status_right);
			rightStatusC.setVisibility(INVISIBLE);
			layoutInflated = true;
		} else if (styleType == STYLE_D) { // d
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_d, this, false);
			addView(view);
			timeLayoutD = view.findViewById(R.id.timeLL);
			progressRootD = view.findViewById(R.id.pr_RL);

			timeNameD = view.findViewById(R.id.tv_time_name);
			timeTextD = view.findViewById(R.id.tv_time);
			initiatorLabelD = view.findViewById(R.id.tv_fqr);
			initiatorValueD = view.findViewById(R.id.tv_fqrv);
			receiverLabelD = view.findViewById(R.id.tv_jsr);
			receiverValueD = view.findViewById(R.id.tv_jsrv);
			leftBarD = view.findViewById(R.id.pr_left);
			rightBarD = view.findViewById(R.id.pr_right);
			midBarD = view.findViewById(R.id.mid);
			baseD = view.findViewById(R.id.base);
			// 遮罩和状态
			statusImageD = view.findViewById(R.id.iv_status);
			remoteAvatarD = view.findViewById(R.id.iv_remote_avatar);
			statusImageD.setVisibility(INVISIBLE);
			layoutInflated = true;
		} else if (styleType == STYLE_E) { // E
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_e, this, false);
			addView(view);
			timeLayoutE = view.findViewById(R.id.timeLL);

			usersLayoutE = view.findViewById(R.id.usersLL);
			timeNameE = view.findViewById(R.id.tv_time_name);
			timeTextE = view.findViewById(R.id.tv_time);
			initiatorLabelE = view.findViewById(R.id.tv_fqr);
			initiatorValueE = view.findViewById(R.id.tv_fqrv);
			receiverLabelE = view.findViewById(R.id.tv_jsr);
			receiverValueE = view.findViewById(R.id.tv_jsrv);
			leftBarE = view.findViewById(R.id.pr_left);
			rightBarE = view.findViewById(R.id.pr_right);
			midBarE = view.findViewById(R.id.mid);
			baseE = view.findViewById(R.id.base);
			statusLayoutE = view.findViewById(R.id.statusLL);
			leftStatusE = view.findViewById(R.id.iv_status_left);
			leftStatusE.setVisibility(INVISIBLE);
			rightStatusE = view.findViewById(R.id.iv_status_right);
			rightStatusE.setVisibility(INVISIBLE);
			countdownImageE = view.findViewById(R.id.iv_djs_number);
			leftOneAvatarE = view.findViewById(R.id.pk_top3_avatar_left_one);
			leftTwoAvatarE = view.findViewById(R.id.pk_top3_avatar_left_two);
			leftThreeAvatarE = view.findViewById(R.id.pk_top3_avatar_left_three);
			rightOneAvatarE = view.findViewById(R.id.pk_top3_avatar_right_one);
			rightTwoAvatarE = view.findViewById(R.id.pk_top3_avatar_right_two);
			rightThreeAvatarE = view.findViewById(R.id.pk_top3_avatar_right_three);
			leftOneLayoutE = view.findViewById(R.id.pk_top3_avatar_left_oneRL);
			leftTwoLayoutE = view.findViewById(R.id.pk_top3_avatar_left_twoRL);
			leftThreeLayoutE = view.findViewById(R.id.pk_top3_avatar_left_threeRL);
			rightOneLayoutE = view.findViewById(R.id.pk_top3_avatar_right_oneRL);
			rightTwoLayoutE = view.findViewById(R.id.pk_top3_avatar_right_twoRL);
			rightThreeLayoutE = view.findViewById(R.id.pk_top3_avatar_right_threeRL);
			layoutInflated = true;
		} else if (styleType == STYLE_F) { // f
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_f, this, false);
			addView(view);
			timeLayoutF = view.findViewById(R.id.timeLL);
			progressRootF = view.findViewById(R.id.pr_RL);
			timeTextF = view.findViewById(R.id.tv_time);
			initiatorLabelF = view.findViewById(R.id.tv_fqr);
			initiatorValueF = view.findViewById(R.id.tv_fqrv);
			receiverLabelF = view.findViewById(R.id.tv_jsr);
			receiverValueF = view.findViewById(R.id.tv_jsrv);
			leftBarF = view.findViewById(R.id.pr_left);
			rightBarF = view.findViewById(R.id.pr_right);
			baseF = view.findViewById(R.id.base);
			statusLayoutF = view.findViewById(R.id.statusLL);
			leftStatusF = view.findViewById(R.id.iv_status_left);
			leftStatusF.setVisibility(INVISIBLE);
			rightStatusF = view.findViewById(R.id.iv_status_right);
			rightStatusF.setVisibility(INVISIBLE);

			leftCoverF = view.findViewById(R.id.iv_cover_left);
			leftCoverF.setVisibility(INVISIBLE);
			rightCoverF = view.findViewById(R.id.iv_cover_right);
			rightCoverF.setVisibility(INVISIBLE);
			levelLayoutF = view.findViewById(R.id.pklevel_RL);
			levelLeftF = view.findViewById(R.id.iv_pklevel_left);
			levelRightF = view.findViewById(R.id.iv_pklevel_right);

			// May be a TopUserLayout; isTopUserRounded checks its type before reading its
			// attributes.
			usersCardF = view.findViewById(R.id.usersCL);
			leftOneImageF = view.findViewById(R.id.pk_top3_avatar_left_one);
			leftTwoImageF = view.findViewById(R.id.pk_top3_avatar_left_two);
			leftThreeImageF = view.findViewById(R.id.pk_top3_avatar_left_three);
			rightOneImageF = view.findViewById(R.id.pk_top3_avatar_right_one);
			rightTwoImageF = view.findViewById(R.id.pk_top3_avatar_right_two);
			rightThreeImageF = view.findViewById(R.id.pk_top3_avatar_right_three);
			leftOneCardF = view.findViewById(R.id.pk_top3_avatar_left_oneCL);
			leftTwoCardF = view.findViewById(R.id.pk_top3_avatar_left_twoCL);
			leftThreeCardF = view.findViewById(R.id.pk_top3_avatar_left_threeCL);
			rightOneCardF = view.findViewById(R.id.pk_top3_avatar_right_oneCL);
			rightTwoCardF = view.findViewById(R.id.pk_top3_avatar_right_twoCL);
			rightThreeCardF = view.findViewById(R.id.pk_top3_avatar_right_threeCL);
			leftOneBorderF = view.findViewById(R.id.iv_top3_bor_left_one);
			leftTwoBorderF = view.findViewById(R.id.iv_top3_bor_left_two);
			leftThreeBorderF = view.findViewById(R.id.iv_top3_bor_left_three);
			rightOneBorderF = view.findViewById(R.id.iv_top3_bor_right_one);
			rightTwoBorderF = view.findViewById(R.id.iv_top3_bor_right_two);
			rightThreeBorderF = view.findViewById(R.id.iv_top3_bor_right_three);
			midImageF = view.findViewById(R.id.iv_mid);
			topUserBgF = view.findViewById(R.id.iv_pk_topuser_bg);
			layoutInflated = true;
		} else if (styleType == STYLE_G) { // g
			View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_pk_value_g, this, false);
			addView(view);
			timeLayoutG = view.findViewById(R.id.timeLL);
			progressRootG = view.findViewById(R.id.pr_RL);
			timeTextG = view.findViewById(R.id.tv_time);
			initiatorValueG = view.findViewById(R.id.tv_fqrv);
			receiverValueG = view.findViewById(R.id.tv_jsrv);
			thirdValueG = view.findViewById(R.id.tv_three);
			leftBarLayoutG = view.findViewById(R.id.ll_pr_left);
			midBarLayoutG = view.findViewById(R.id.ll_pr_mid);
			rightBarLayoutG = view.findViewById(R.id.ll_pr_right);
			leftBarG = view.findViewById(R.id.pr_left);
			midBarG = view.findViewById(R.id.pr_mid);
			rightBarG = view.findViewById(R.id.pr_right);
			baseG = view.findViewById(R.id.base);
			statusLayoutG = view.findViewById(R.id.statusLL);
			leftStatusG = view.findViewById(R.id.iv_status_left);
			midStatusG = view.findViewById(R.id.iv_status_mid);
			leftStatusG.setVisibility(INVISIBLE);
			rightStatusG = view.findViewById(R.id.iv_status_right);
			rightStatusG.setVisibility(INVISIBLE);

			leftCoverG = view.findViewById(R.id.iv_cover_left);
			leftCoverG.setVisibility(INVISIBLE);
			rightCoverG = view.findViewById(R.id.iv_cover_right);
			rightCoverG.setVisibility(INVISIBLE);
			levelLayoutG = view.findViewById(R.id.pklevel_RL);
			layoutInflated = true;
		}
	}

	/**
	 * Style A swaps the time row for the double-time row and plays the animation. Style F swaps
	 * the text prefix used by later ticks. The other styles change nothing.
	 */
	private void showDoubleTime() {
		if (styleType == STYLE_A) {
			doubleTimeLayoutA.setVisibility(VISIBLE);
			timeLayoutA.setVisibility(INVISIBLE);
			playDoubleSvga();
		}else if (styleType == STYLE_B){

		}else if (styleType == STYLE_C){

		}else if (styleType == STYLE_D){

		}else if (styleType == STYLE_E){

		}else if (styleType == STYLE_F){
			timeLabel = getResources().getString(R.string.PK_txt_13);
		}
	}

	/**
	 * Only style A has a separate double-time row to undo; showEndedTime calls this before the end
	 * countdown starts.
	 */
	private void hideDoubleTime() {
		if (styleType == STYLE_A) {
			doubleTimeLayoutA.setVisibility(INVISIBLE);
			timeLayoutA.setVisibility(VISIBLE);
			stopDoubleSvga();
		}
	}

	/**
	 * Starts a background task on every call, writes the side labels, zeroes the bars, clears top
	 * users and hides the result images. Styles C and D load anchor avatars from the stored names,
	 * so setNumbers or setNames must come first. Each call to style B decodes the background
	 * bitmap again. The view is always made visible at the end.
	 */
	private void showInitialValues(String leftLabel, String rightLabel) {
		runInBackground();
		if (styleType == STYLE_A) {
			initiatorLabelA.setText(leftLabel);
			receiverLabelA.setText(rightLabel);
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			statusImageA.setVisibility(INVISIBLE);
		} else if (styleType == STYLE_B) {
			initiatorLabelB.setText(leftLabel);
			receiverLabelB.setText(rightLabel);
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			resBitmap = BitmapUtil.resToBitmap(getResources(), R.drawable.pk_n_bg);
			statusImageB.setVisibility(INVISIBLE);
			bgImageB.setImageBitmap(resBitmap);
		} else if (styleType == STYLE_C) {
			initiatorLabelC.setText(leftLabel);
			receiverLabelC.setText(rightLabel);
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			leftStatusC.setVisibility(INVISIBLE);
			rightStatusC.setVisibility(INVISIBLE);
			initiatorAvatarC.setAvatarUrl(ApiHostConfig.getAnchorAvatarUrl(initiatorName, getRequestId()));
			receiverAvatarC.setAvatarUrl(ApiHostConfig.getAnchorAvatarUrl(receiverName, getRequestId()));
		} else if (styleType == STYLE_D) {
			initiatorLabelD.setText(leftLabel);
			receiverLabelD.setText(rightLabel);
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			statusImageD.setVisibility(INVISIBLE);
			ImageLoader.load(getContext(), remoteAvatarD, ApiHostConfig.getAnchorAvatarUrl(receiverName, getRequestId()));
		} else if (styleType == STYLE_E) {
			initiatorLabelE.setText(leftLabel);
			receiverLabelE.setText(rightLabel);
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			leftStatusE.setVisibility(INVISIBLE);
			rightStatusE.setVisibility(INVISIBLE);
		} else if (styleType == STYLE_F) {
			if (initiatorLabelF != null) {
				initiatorLabelF.setText(leftLabel);
			}
			if (receiverLabelF != null) {
				receiverLabelF.setText(rightLabel);
			}
			setBarValues("0", "0", "0");
			setTop3Users(null, null, null);
			leftStatusF.setVisibility(INVISIBLE);
			rightStatusF.setVisibility(INVISIBLE);
		}
		setVisibility(VISIBLE);
	}


	private void updateCountdownImage(long msLeft) {
		// The division already truncates to whole seconds: 8400 ms gives 8.
		int seconds = (int) Math.floor(msLeft / 1000);
		int imgRes = -1;
		if (seconds == 1) {
			imgRes = R.drawable.pk_djs_1;
		} else if (seconds == 2) {
			imgRes = R.drawable.pk_djs_2;
		} else if (seconds == 3) {
			imgRes = R.drawable.pk_djs_3;
		} else if (seconds == 4) {
			imgRes = R.drawable.pk_djs_4;
		} else if (seconds == 5) {
			imgRes = R.drawable.pk_djs_5;
		} else if (seconds == 6) {
			imgRes = R.drawable.pk_djs_6;
		} else if (seconds == 7) {
			imgRes = R.drawable.pk_djs_7;
		} else if (seconds == 8) {
			imgRes = R.drawable.pk_djs_8;
		} else if (seconds == 9) {
			imgRes = R.drawable.pk_djs_9;
		}
		// Only seconds 1 to 9 pick a digit image; 0 and 10 or more leave the current image as it
		// is. Only style E displays it.
		if (imgRes != -1) {
			if (styleType == STYLE_E) {
				countdownImageE.setImageResource(imgRes);
				countdownImageE.setVisibility(VISIBLE);
			}
		}

	}

	/**
	 * No attributes are read, so styleType and layoutStyleType keep their default 0, which is
	 * style A.
	 */
	public PKValueView(Context context) {
		super(context);
		initViews();
	}

	public PKValueView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read before initViews because the inflated layout depends on styleType.
		readAttributes(context, attrs, 0, 0);
		initViews();
	}

	public PKValueView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(context, attrs, defStyleAttr, 0);
		initViews();
	}


	/**
	 * The four-argument super constructor exists only from API 21.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public PKValueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		readAttributes(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	/**
	 * Index 0 is the style enum (default 0, style A) and index 1 is the top Y dimension (default
	 * Integer.MIN_VALUE, meaning unset). The indices follow the attribute order in the styleable.
	 * The TypedArray goes back to the pool with recycle and must not be read after that.
	 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PKValueView, defStyleAttr, 0);
		styleType = ta.getInteger(0, 0);
		layoutStyleType = styleType;
		topY = ta.getDimensionPixelSize(1, Integer.MIN_VALUE);
		ta.recycle();
	}

}
