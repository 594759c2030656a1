/*
 * Builds an overlay of buttons for choosing how a fisheye camera is mounted and which projection
 * the VRSoftGLView player draws, with one panel for 360-degree video and one for 180-degree video.
 * The two-argument constructor inflates the layout, keeps every control and routes all their
 * clicks to this object, which then calls setCameraMount and setShape on the shared player. The
 * shared fields mountType and leftMount decide which mode buttons are shown, through the static
 * tag lists and setVisibleInGroup. Callers open a panel with init180VR or init360VR, and collapse
 * panels with touchOutSideHidden or the hidden methods.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xmgl.vrsoft.VRSoftGLView;

import demo.xm.com.libxmfunsdk.R;

import java.util.ArrayList;

/**
 * 全景模式切换界面
 * 
 */
public class SwitchFishEyeView extends LinearLayout implements
		ButtonCheck.OnButtonClickListener, View.OnClickListener, VRSoftGLView.OnShapeChangeListener{

	/**
	 * 当前鱼眼播放器
	 */
	private VRSoftGLView player;
	/**
	 * 当前界面样式
	 */
	private View rootView;
	/**
	 * 安装方式面板的打开、关闭按钮
	 */
	private ImageView fishInstallButton, fishInstallCloseButton;
	/**
	 * 安装方式与模式切换面板
	 */
	private RelativeLayout fishSwitchLayout;
	/** 
	 * 墙面、云台安装面
	 */
	private ButtonCheck fishInstallLeftButton, fishInstallTopButton;
	/** 
	 * 全景模式按钮
	 */
	private ButtonCheck fishModeBallButton, fishModeRectangleButton,
			fishModeHatButton, fishModeBowlButton, fishModeCylinderButton,
			fishMode4RButton, fishMode2RButton, fishModeO5RButton,
			fishModeL2RButton,fishModeBowlRightButton;
	/**
	 * 全景样式列表
	 */
	private LinearLayout fishControlsLeftLayout, fishModeLayout;
	/**
	 * 180样式选择按钮
	 */
	private ImageView fish180OpenButton,fish180CloseButton;
	/**
	 * 180全景显示方式选择按钮
	 */
	private ButtonCheck fish180BallButton, fish180RectangleButton,
			fish180CylinderButton, fish1804RButton, fish1803RButton ;
	private LinearLayout fish180Layout,fish180ControlsLayout;
	private LinearLayout fish180OtherModeLayout;
	/**
	 * 第一次打开时间
	 */
	private long firstOpenTime = SystemClock.uptimeMillis();
	/**
	 * Becomes true once show180VR or show360VR has run; nothing in this class sets it back to
	 * false.
	 */
	private boolean fishEyeTypeSet = false;
	/**
	 * Cleared by the first isFirstOpen call, so that window is started only once per view.
	 */
	private boolean firstOpen = true;
	/**
	 * Copy of the init180VR flag; hidden180VR resets the shape to rectangle only while it is true.
	 */
	private boolean vr180Enabled = false;

	private Context context;
	/**
	 * Mount the mode list was last filtered for; -1 matches no XMVRMount value, so the first
	 * Ceiling or Wall selection always triggers a refresh.
	 */
	private int mountType = -1;
	/**
	 * Chooses wallLeftTags over wallTags, hides the install buttons in setFishInstallSel, and
	 * makes onClick force the player to Wall mount.
	 */
	private boolean leftMount = false;

	/**
	 * 安装方式/球机状态
	 * 
	 */
	public interface XMVRMount {
		/**
		 * Values passed to player.setCameraMount and read back from getCameraMount; only Ceiling
		 * and Wall have install buttons here, so setFishInstallSel ignores the other two.
		 */
		int Ceiling = 0; // 吸顶
		int Wall = 1; // 壁挂
		int WallInverted = 2; // 壁挂倒装
		int Table = 3; // 桌面
	}

	/**
	 * 全景模式/球机状态
	 * 
	 */
	public interface XMVRShape {
		/**
		 * Shape codes passed to player.setShape; each mode button's tag must be the decimal string
		 * of one of these so setVisible can parse it.
		 */
		int Shape_Ball = 0;// 球型
		int Shape_Ball_Hat = 1;//帽型
		int Shape_Ball_Bowl = 2;//碗型
		int Shape_Cylinder = 3;// 等距圆柱
		int Shape_CylinderS = 4;
		int Shape_Rectangle = 5;// 矩形
		int Shape_Rectangle_2R = 6;//矩形两图
		int Shape_Grid_4R = 7;//四分割屏幕四图
		int Shape_Grid_1O_5R = 8;
		int Shape_Grid_1L_2R = 9;
		int Shape_Grid_3R = 10;//180样式三分割
	}

	/**
	 * Shapes whose buttons stay visible for each mount; setVisible compares a button's parsed tag
	 * with the list for mountType and sets unlisted ones GONE. With Ceiling mount, a tag of 7
	 * (Shape_Grid_4R) is shown and 5 (Shape_Rectangle) is hidden.
	 */
	private static final ArrayList<Integer> ceilingTags = new ArrayList<Integer>(
			7);
	private static final ArrayList<Integer> wallTags = new ArrayList<Integer>(2);
	private static final ArrayList<Integer> wallLeftTags = new ArrayList<Integer>(
			5);
	static {
		ceilingTags.add(XMVRShape.Shape_Ball);
		ceilingTags.add(XMVRShape.Shape_Grid_1O_5R);
		ceilingTags.add(XMVRShape.Shape_Grid_1L_2R);
		ceilingTags.add(XMVRShape.Shape_Ball_Bowl);
		ceilingTags.add(XMVRShape.Shape_Cylinder);
		ceilingTags.add(XMVRShape.Shape_Grid_4R);
		ceilingTags.add(XMVRShape.Shape_Rectangle_2R);

		wallTags.add(XMVRShape.Shape_Ball);
		wallTags.add(XMVRShape.Shape_Rectangle);
		wallTags.add(XMVRShape.Shape_Grid_1O_5R);
		wallTags.add(XMVRShape.Shape_Ball_Bowl);
		wallTags.add(XMVRShape.Shape_Rectangle_2R);

		wallLeftTags.add(XMVRShape.Shape_Ball);
		wallLeftTags.add(XMVRShape.Shape_Rectangle);
		wallLeftTags.add(XMVRShape.Shape_Grid_1O_5R);
		wallLeftTags.add(XMVRShape.Shape_Ball_Bowl);
		wallLeftTags.add(XMVRShape.Shape_Rectangle_2R);
	}

	/**
	 * Horizontal scale animations for the install panel: x goes from 0 to 1 or from 1 to 0 while y
	 * stays 1, pivoting on the left edge, 120 ms each as set in the constructor.
	 */
	ScaleAnimation showAnimation;
	ScaleAnimation hideAnimation;

	/**
	 * Leaves player and every view field null, so any other method of this class needs the
	 * two-argument constructor instead.
	 */
	public SwitchFishEyeView(Context context) {
		super(context);

	}

	public SwitchFishEyeView(Context context, VRSoftGLView player) {
		super(context);
		this.player = player;
		this.context = context;

		// Inflated without a parent and then attached with addView, so the root's XML layout
		// params are dropped and LinearLayout defaults apply.
		LayoutInflater mInflater = (LayoutInflater) context
				.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		rootView = mInflater.inflate(R.layout.funsdk_switchfisheye, null);
		fish180OtherModeLayout = (LinearLayout) rootView.findViewById(R.id.fish180_other_mode);
		fish180ControlsLayout = (LinearLayout) rootView
				.findViewById(R.id.fish_controls180);
		fish180Layout = (LinearLayout) rootView.findViewById(R.id.fish180_ll);
		fish180OpenButton = (ImageView) rootView
				.findViewById(R.id.fish180_open);
		fish180CloseButton = (ImageView) rootView
				.findViewById(R.id.fish180_close);
		fish180BallButton = (ButtonCheck) rootView
				.findViewById(R.id.fish180_ball);
		fish180RectangleButton = (ButtonCheck) rootView
				.findViewById(R.id.fish180_rectangle);
		fish180CylinderButton = (ButtonCheck) rootView
				.findViewById(R.id.fish180_cylinder);
		fish1804RButton = (ButtonCheck) rootView
				.findViewById(R.id.fish180_4r);
		fish1803RButton = (ButtonCheck) rootView
				.findViewById(R.id.fish180_3r);

		// Image toggles use the standard click listener (onClick), while mode and install buttons
		// use ButtonCheck's own callback (onButtonClick).
		fish180OpenButton.setOnClickListener(this);
		fish180CloseButton.setOnClickListener(this);
		fish180BallButton.setOnButtonClick(this);
		fish180RectangleButton.setOnButtonClick(this);
		fish180CylinderButton.setOnButtonClick(this);
		fish1804RButton.setOnButtonClick(this);
		fish1803RButton.setOnButtonClick(this);

		// The 360 controls are looked up inside fish_controls_left, so they must be its
		// descendants in the layout.
		fishControlsLeftLayout = (LinearLayout) rootView
				.findViewById(R.id.fish_controls_left);
		fishSwitchLayout = (RelativeLayout) fishControlsLeftLayout
				.findViewById(R.id.fish_switch);
		fishInstallButton = (ImageView) fishControlsLeftLayout
				.findViewById(R.id.fish_install);
		fishInstallCloseButton = (ImageView) fishControlsLeftLayout
				.findViewById(R.id.fish_install_close);
		fishInstallLeftButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_install_left);
		fishInstallTopButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_install_top);
		fishModeBallButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_ball);
		fishModeRectangleButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_rectangle);
		fishModeHatButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_hat);
		fishModeBowlButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_bowl);
		fishModeCylinderButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_cylinder);
		fishMode4RButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_4r);
		fishMode2RButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_2r);
        fishModeO5RButton = (ButtonCheck) fishControlsLeftLayout.findViewById(R.id.fish_mode_O5R);
        fishModeL2RButton = (ButtonCheck) fishControlsLeftLayout.findViewById(R.id.fish_mode_l2R);
		fishModeLayout = (LinearLayout) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_ll);
		fishModeBowlRightButton = (ButtonCheck) fishControlsLeftLayout
				.findViewById(R.id.fish_mode_bowl_right);

		fishInstallButton.setOnClickListener(this);
		fishInstallCloseButton.setOnClickListener(this);
		fishInstallLeftButton.setOnButtonClick(this);
		fishInstallTopButton.setOnButtonClick(this);
		fishModeBallButton.setOnButtonClick(this);
		fishModeRectangleButton.setOnButtonClick(this);
		fishModeHatButton.setOnButtonClick(this);
		fishModeBowlButton.setOnButtonClick(this);
		fishModeCylinderButton.setOnButtonClick(this);
		
		fishMode4RButton.setOnButtonClick(this);
		fishMode2RButton.setOnButtonClick(this);
		fishModeO5RButton.setOnButtonClick(this);
		fishModeL2RButton.setOnButtonClick(this);
		fishModeBowlRightButton.setOnButtonClick(this);

		addView(rootView);
		
		showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f);
		hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f);
        showAnimation.setDuration(120);
        hideAnimation.setDuration(120);

	}

	/**
	 * 获取鱼眼实例
	 * 
	 * @return 鱼眼播放器
	 */
	public VRSoftGLView getPlayer() {
		return this.player;
	}

	/**
	 * 是否已设置
	 * 
	 * @return 是否已显示过180或360全景界面
	 */
	public boolean hasSetFishEyeType() {
		return fishEyeTypeSet;
	}

	/**
	 * 隐藏180全景
	 */
	public void hidden180VR() {
		// Resets the player to rectangle only when the 180 controls are showing and init180VR
		// enabled the fixed mode; hiding a panel that is already hidden leaves the shape alone.
		if (fish180ControlsLayout.getVisibility() == VISIBLE) {
			if (vr180Enabled)
				player.setShape(XMVRShape.Shape_Rectangle);
		}
		fish180Layout.setVisibility(GONE);
		fish180ControlsLayout.setVisibility(GONE);
		fish180OpenButton.setVisibility(GONE);
	}

	/**
	 * 隐藏全景切换
	 */
	public void hidden360VR() {
		// Hides the whole 360 column together with both of its toggles and the wall-close view.
		fishControlsLeftLayout.setVisibility(GONE);
		fishInstallButton.setVisibility(GONE);
		fishInstallCloseButton.setVisibility(GONE);
		rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(GONE);
		fishSwitchLayout.setVisibility(GONE);
		fishSwitchLayout.startAnimation(hideAnimation);
	}
	/**
	 * 初始化180模式UI
	 * @param is180SupportCount 为true时固定为矩形显示并隐藏其他模式
	 */
	public void init180VR(boolean is180SupportCount)
    {
        // Clears the 180 selection first, so only the button marked below shows as selected; when
        // the flag is false, no button is marked.
        vr180Enabled = is180SupportCount;
        clearFish180ModeSel(0);
        if (is180SupportCount) {
            // Forces the rectangle projection and hides the other 180 modes, leaving it as the
            // only choice.
            if (player != null) {
                player.setShape(XMVRShape.Shape_Rectangle);
            }
            setFish180ModeSel(XMVRShape.Shape_Rectangle);
            fish180OtherModeLayout.setVisibility(GONE);
        } else {
            fish180OtherModeLayout.setVisibility(VISIBLE);
        }
        show180VR();
    }
	/**
	 * 初始化 360样式UI
	 */
	public void init360VR() {

		// Syncs both button groups to what the player currently reports, then shows the panel;
		// player must be non-null here.
		clearFishModeSel(0);
		setFishModeSel(player.getShape());

		clearFishInstallSel(0);
		setFishInstallSel(player.getCameraMount());
		show360VR();
	}

	/**
	 * 是否刚打开
	 * 
	 * @return 首次调用，或距首次调用不足1秒时返回true
	 */
	public boolean isFirstOpen() {
		// The first call starts a one-second window and returns true; later calls return true only
		// inside it. If the first call is at 5000 ms uptime, a call at 5600 returns true and one
		// at 6000 returns false, because 6000 is not greater than 6000.
		if (firstOpen) {
			firstOpen = false;
			firstOpenTime = SystemClock.uptimeMillis();
			return true;
		} else {
			long currentTime = SystemClock.uptimeMillis();
			return (firstOpenTime + 1000) > currentTime;
		}
	}

	@Override
	public boolean onButtonClick(ButtonCheck view, boolean isClicked) {
		// Dispatches on the clicked button's id and returns true when the id is handled, false
		// otherwise; each branch resets its group's values to 0 before calling setShape.
		int viewId = view.getId();
		if (viewId == R.id.fish180_ball) {
			clearFish180ModeSel(0);
			player.setShape(XMVRShape.Shape_Ball);
		} else if (viewId == R.id.fish180_rectangle) {
			clearFish180ModeSel(0);
			player.setShape(XMVRShape.Shape_Rectangle);
		} else if (viewId == R.id.fish180_cylinder) {
			clearFish180ModeSel(0);
			player.setShape(XMVRShape.Shape_Cylinder);
		} else if (viewId == R.id.fish180_4r) {
		    clearFish180ModeSel(0);
			player.setShape(XMVRShape.Shape_Grid_4R);
		} else if (viewId == R.id.fish180_3r) {
            clearFish180ModeSel(0);
            player.setShape(XMVRShape.Shape_Grid_3R);
        } else if (viewId == R.id.fish_install_left) {
			// Choosing a mount clears both install and mode selections, restarts at the ball shape
			// and marks the ball button.
			clearFishInstallSel(0);
			clearFishModeSel(0);

			player.setCameraMount(XMVRMount.Wall);
			player.setShape(XMVRShape.Shape_Ball);
			fishModeBallButton.setBtnValue(1);

			// The list is filtered only when the mount changes; wall mount then hides
			// fishModeBowlButton, so only one of the two bowl buttons can be shown.
			if (mountType != XMVRMount.Wall) {
				mountType = XMVRMount.Wall;
				// 更新列表
				setVisibleInGroup(fishModeLayout);
				fishModeBowlButton.setVisibility(GONE);
			}
		} else if (viewId == R.id.fish_install_top) {
			clearFishInstallSel(0);
			clearFishModeSel(0);
			player.setCameraMount(XMVRMount.Ceiling);
			player.setShape(XMVRShape.Shape_Ball);
			fishModeBallButton.setBtnValue(1);

			// Same as the wall branch, except that ceiling mount hides fishModeBowlRightButton
			// instead.
			if (mountType != XMVRMount.Ceiling) {
				mountType = XMVRMount.Ceiling;
				// 更新列表
				setVisibleInGroup(fishModeLayout);
				fishModeBowlRightButton.setVisibility(GONE);
			}
		} else if (viewId == R.id.fish_mode_ball) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Ball);
		} else if (viewId == R.id.fish_mode_rectangle) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Rectangle);
		} else if (viewId == R.id.fish_mode_hat) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Ball_Hat);
		} else if (viewId == R.id.fish_mode_bowl) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Ball_Bowl);
		} else if (viewId == R.id.fish_mode_cylinder) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Cylinder);
		} else if (viewId == R.id.fish_mode_4r) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Grid_4R);
		} else if (viewId == R.id.fish_mode_2r) {
			clearFishModeSel(0);
			player.setShape(XMVRShape.Shape_Rectangle_2R);
		}else if (viewId == R.id.fish_mode_O5R) {
            clearFishModeSel(0);
            player.setShape(XMVRShape.Shape_Grid_1O_5R);
        }else if (viewId == R.id.fish_mode_l2R) {
            clearFishModeSel(0);
            player.setShape(XMVRShape.Shape_Grid_1L_2R);
        }else if (viewId == R.id.fish_mode_bowl_right) {
	        clearFishModeSel(0);
	        // Both bowl buttons set the same Shape_Ball_Bowl; the mount decides which of them is
	        // on screen.
	        player.setShape(XMVRShape.Shape_Ball_Bowl);
	    }
		else {
		    return false;
        }
        return true;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Expanding the install panel re-reads the player's shape and mount so the marked buttons
		// match what is drawn, then plays the grow animation.
		if (viewId == R.id.fish_install) {
			fishInstallButton.setVisibility(GONE);
			fishInstallCloseButton.setVisibility(VISIBLE);
			fishSwitchLayout.setVisibility(VISIBLE);

			clearFishModeSel(0);
			// 设置已有选择
			if (leftMount) {
				// With leftMount, the player is pushed to Wall mount before setFishInstallSel
				// reads the mount back.
				player.setCameraMount(XMVRMount.Wall);
			}

			setFishModeSel(player.getShape());

			clearFishInstallSel(0);
			setFishInstallSel(player.getCameraMount());
			
			fishSwitchLayout.startAnimation(showAnimation);
		} else if (viewId == R.id.fish_install_close) {
			fishInstallButton.setVisibility(VISIBLE);
			fishInstallCloseButton.setVisibility(GONE);
			// INVISIBLE rather than GONE, so the panel keeps its space while collapsed.
			fishSwitchLayout.setVisibility(INVISIBLE);
			fishSwitchLayout.startAnimation(hideAnimation);
		} else if (viewId == R.id.fish180_open) {
			// Expanding the 180 list marks the button for the player's current shape; a shape with
			// no 180 button leaves none marked.
			fish180Layout.setVisibility(VISIBLE);
			fish180OpenButton.setVisibility(GONE);

			clearFish180ModeSel(0);

			setFish180ModeSel(player.getShape());

		} else if (viewId == R.id.fish180_close) {
			fish180Layout.setVisibility(GONE);
			fish180OpenButton.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onShapeChanged(int shape, int type) {
		// Any shape change collapses the 180 list back to its open button; shape and type are not
		// read.
		fish180Layout.setVisibility(GONE);
		fish180OpenButton.setVisibility(VISIBLE);
	}

	/**
	 * 清空安装方式选择
	 * @param btnValue 按钮状态值
	 */
	public void clearFishInstallSel(int btnValue) {
		// Both install buttons get the same value; callers pass 0 to clear them before
		// setFishInstallSel marks one with 1.
		fishInstallLeftButton.setBtnValue(btnValue);
		fishInstallTopButton.setBtnValue(btnValue);

	}

	/**
	 * 设置安装方式选择
	 * @param sel 安装方式
	 */
	public void setFishInstallSel(int sel) {
		// Marks the button for the mount and refilters the mode list only when the mount differs
		// from mountType; values other than Ceiling and Wall match no case and change nothing.
		switch (sel) {
		case XMVRMount.Ceiling:
			fishInstallTopButton.setBtnValue(1);
			rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(
					VISIBLE);
			// 更新列表
			if (mountType != XMVRMount.Ceiling) {
				mountType = XMVRMount.Ceiling;
				// 更新列表
				setVisibleInGroup(fishModeLayout);
                fishModeBowlRightButton.setVisibility(GONE);
			}

			break;
		case XMVRMount.Wall:
			fishInstallLeftButton.setBtnValue(1);
			rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(
					VISIBLE);
			// 更新列表
			if (mountType != XMVRMount.Wall) {
				mountType = XMVRMount.Wall;
				setVisibleInGroup(fishModeLayout);
				// With leftMount, both install buttons are hidden, so the mount cannot be changed
				// from this panel.
				if (leftMount) {
					fishInstallTopButton.setVisibility(GONE);
					fishModeBowlButton.setVisibility(GONE);
					fishInstallLeftButton.setVisibility(GONE);
				} else {
					fishInstallTopButton.setVisibility(VISIBLE);
					fishModeBowlRightButton.setVisibility(GONE);
					fishInstallLeftButton.setVisibility(VISIBLE);
				}
			}

			break;
		}

	}

	/**
	 * 清空模式选择
	 * @param btnValue 按钮状态值
	 */
	public void clearFishModeSel(int btnValue) {
		// Covers every 360 mode button, including both bowl buttons, so only the buttons a
		// following setFishModeSel sets remain marked.
		fishModeBallButton.setBtnValue(btnValue);
		fishModeRectangleButton.setBtnValue(btnValue);
		fishModeHatButton.setBtnValue(btnValue);
		fishModeBowlButton.setBtnValue(btnValue);
		fishModeCylinderButton.setBtnValue(btnValue);
		fishMode4RButton.setBtnValue(btnValue);
		fishMode2RButton.setBtnValue(btnValue);
		fishModeL2RButton.setBtnValue(btnValue);
        fishModeO5RButton.setBtnValue(btnValue);
        fishModeBowlRightButton.setBtnValue(btnValue);
	}

	/**
	 * 清空180模式选择
	 * @param btnValue 按钮状态值
	 */
	public void clearFish180ModeSel(int btnValue) {
		fish180BallButton.setBtnValue(btnValue);
		fish180RectangleButton.setBtnValue(btnValue);
		fish180CylinderButton.setBtnValue(btnValue);
		fish1804RButton.setBtnValue(btnValue);
		fish1803RButton.setBtnValue(btnValue);
	}

	/**
	 * 设置sel
	 * @param sel 全景模式
	 */
	public void setFishModeSel(int sel) {
		// Maps a shape code to its button. Shape_Ball_Bowl marks both bowl buttons because either
		// may be the visible one, and codes with no 360 button, such as Shape_CylinderS or
		// Shape_Grid_3R, mark nothing.
		switch (sel) {
		case XMVRShape.Shape_Ball:
			fishModeBallButton.setBtnValue(1);

			break;
		case XMVRShape.Shape_Rectangle:

			fishModeRectangleButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Ball_Hat:

			fishModeHatButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Ball_Bowl:

			fishModeBowlButton.setBtnValue(1);
			fishModeBowlRightButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Cylinder:

			fishModeCylinderButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Grid_4R:

			fishMode4RButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Rectangle_2R:
			fishMode2RButton.setBtnValue(1);
			break;
		case XMVRShape.Shape_Grid_1O_5R:

            fishModeO5RButton.setBtnValue(1);
            break;
		case XMVRShape.Shape_Grid_1L_2R:

            fishModeL2RButton.setBtnValue(1);
            break;
		}

	}

	/**
	 * 设置sel
	 * @param sel 180全景模式
	 */
	public void setFish180ModeSel(int sel) {
		// Only Ball, Rectangle, Cylinder, Grid_4R and Grid_3R have 180 buttons; any other code
		// leaves nothing marked.
		switch (sel) {
		case XMVRShape.Shape_Ball:
			fish180BallButton.setBtnValue(1);

			break;

		case XMVRShape.Shape_Rectangle:
			fish180RectangleButton.setBtnValue(1);

			break;
		case XMVRShape.Shape_Cylinder:

			fish180CylinderButton.setBtnValue(1);
			break;
		    case XMVRShape.Shape_Grid_4R:

            fish1804RButton.setBtnValue(1);
            break;
		    case XMVRShape.Shape_Grid_3R:
		        fish1803RButton.setBtnValue(1);
		        break;
		}

	}

	/**
	 * 设置全景模式UI
	 */
    public void setFishVisible() {
        // isFirstOpen is consumed here. Within one second of the first call, from this method or
        // setFish180Visible, the panel opens expanded; after that the column shows collapsed to
        // its install button.
        if (isFirstOpen()) {
            fishInstallButton.setVisibility(GONE);
            fishInstallCloseButton.setVisibility(VISIBLE);
            fishSwitchLayout.setVisibility(VISIBLE);
            fishControlsLeftLayout.setVisibility(VISIBLE);
            rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(
                    VISIBLE);
        } else {
            fishControlsLeftLayout.setVisibility(VISIBLE);
            fishInstallButton.setVisibility(VISIBLE);
            fishInstallCloseButton.setVisibility(GONE);
            rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(
                    VISIBLE);
            fishSwitchLayout.setVisibility(INVISIBLE);
        }
    }
    /**
     * 设置180模式UI
     */
	public void setFish180Visible() {

		// Same first-open rule as setFishVisible: the 180 list starts expanded at first, and later
		// only the controls and the open button show.
		if (isFirstOpen()) {
			fish180Layout.setVisibility(VISIBLE);

			fish180ControlsLayout.setVisibility(VISIBLE);

			fish180OpenButton.setVisibility(GONE);

		} else {
			fish180Layout.setVisibility(GONE);

			fish180ControlsLayout.setVisibility(VISIBLE);

			fish180OpenButton.setVisibility(VISIBLE);
		}

	}

	/**
	 * 刷新模式UI
	 * @param ageView 模式按钮所在的布局
	 */
	private void setVisibleInGroup(ViewGroup ageView) {
		// Walks the tree depth-first. An untagged ViewGroup is searched inside and an untagged
		// plain view is skipped, while a tagged view, group or not, is shown or hidden by
		// setVisible as one unit.
		if (ageView == null) {
			return;
		}
		int count = ageView.getChildCount();

		for (int i = 0; i < count; i++) {
			View view = ageView.getChildAt(i);
			if (view instanceof ViewGroup) {
				if (view.getTag() == null) {
					setVisibleInGroup((ViewGroup) view);
					continue;
				}
			} else if (view.getTag() == null) {
				continue;
			}
			setVisible(view);
		}
	}

	/**
	 * 设置view 可见性
	 * @param view 带模式tag的按钮
	 */
	private void setVisible(View view) {
		// Starts hidden, so a mountType other than Ceiling or Wall hides every tagged button; the
		// tag must be a String holding an integer, or the cast or parseInt throws.
		boolean isVisible = false;
		switch (mountType) {
		case XMVRMount.Ceiling:
			for (Integer tag : ceilingTags) {
				if (Integer.parseInt((String) view.getTag()) == tag) {
					isVisible = true;
					break;
				}
			}
			break;
		case XMVRMount.Wall:
			if (leftMount) {
				for (Integer tag : wallLeftTags) {
					if (Integer.parseInt((String) view.getTag()) == tag) {
						isVisible = true;
						break;
					}
				}
			} else {
				for (Integer tag : wallTags) {
					if (Integer.parseInt((String) view.getTag()) == tag) {
						isVisible = true;
						break;
					}
				}
			}
			break;
		}
		if (isVisible) {
			view.setVisibility(VISIBLE);
		} else {
			view.setVisibility(GONE);
		}
	}

	/**
	 * 显示进入180全景界面
	 */
	public void show180VR() {
		// Records that a panel has been shown, which hasSetFishEyeType then reports.
		setFish180Visible();
		fishEyeTypeSet = true;
	}

	/**
	 * 显示进入360全景界面
	 */
	public void show360VR() {
		setFishVisible();

		fishEyeTypeSet = true;
	}

    /**
     * 点击组件外部消失事件
     */
	public void touchOutSideHidden() {
		// Collapses at most one panel per call, and the 360 switch panel takes priority over the
		// expanded 180 list.
		if (fishSwitchLayout.getVisibility() == VISIBLE) {

			fishSwitchLayout.setVisibility(INVISIBLE);
			fishInstallCloseButton.setVisibility(GONE);
			fishInstallButton.setVisibility(VISIBLE);
			
			fishSwitchLayout.startAnimation(hideAnimation);
		} else if (fish180Layout.getVisibility() == VISIBLE) {
			fish180Layout.setVisibility(GONE);
			fish180OpenButton.setVisibility(VISIBLE);
		}
	}
}
