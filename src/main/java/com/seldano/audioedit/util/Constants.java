/*
 * Defines shared integer codes and string keys as static final fields, with no methods or state.
 * Within each group the integer values do not repeat. The layout, selection, direction and
 * progress codes use 1 through 18. The request codes use 25 through 35. The ratio indices 0
 * through 7 pair one to one with the ratio labels further down.
 */
package com.seldano.audioedit.util;

public class Constants {

	/**
	 * At 1001 this lies well above every other integer here, which top out at 35.
	 */
	public static final int HIDE_DIALOG = 1001;

	public static final int VIDEO_REQUEST_EDIT = 25;
	public static final int VIDEO_REQUEST_SPEED = 26;

	public static final int VIDEO_REQUEST_REMOVE_WATER = 27;  //视频去水印
	public static final int REQUEST_VIDEO_EXTRACT = 28;  //视频提取器
	public static final int REQUEST_AUDIO_EXTRACT = 29;  //音频提取器


	/**
	 * The request codes skip 30, going from 29 straight to 31.
	 */
	public static final int REQUEST_VIDEO_COMPRESSION = 31;  //视频压缩
	public static final int REQUEST_VIDEO_CROP = 32;  //视频裁剪
	public static final int REQUEST_VIDEO_TO_GIG = 33;  //视频转Gif
	/**
	 * 0x22 is 34 and 0x23 below is 35, so these continue right after 33 without reusing a request
	 * code.
	 */
	public static final int DUR_TYPE = 0x22;
	public static final int SCREEN_TYPE = 0x23;






	public static final int VIEDO_PINGJIE = 1;
	public static final int VIEDO_HEBING = 8;

	public static final int DIR_TOP_LEFT = 11;
	public static final int DIR_TOP_RIGHT = 12;
	public static final int DIR_BOTTOM_LEFT = 13;
	public static final int DIR_BOTTOM_RIGHT = 14;

	public static final int IMAGE_TO_VIDEO = 15;//图片转视频

	public static final int MUSIC_SELECT = 16;//选择音乐

	public static final int BG_VIDEO_SELECT = 9;
	public static final int FOR_VIDEO_SELECT=10;
	public static final String VIDEO_PATH_FENGGEFU="1pinjie1";

	public static final int PROGRESS=17; //显示进度

	public static final int ADD_MUBU_REQUEST=18;

	/**
	 * 主界面 点击的item  与type值对应
	 */
	public static final int  TYPE_1_V_1=2;
	public static final int  TYPE_1_H_1=3;
	public static final int  TYPE_1_H_1_H_1=4;
	public static final int  TYPE_1_V_1_V_1=5;
	public static final int  TYPE_2_V_1=6;
	public static final int  TYPE_2_V_2=7;

	/**
	 * 设置图片或者视频的 比例值
	 */
	public static final int INDEX_RATIO_FREE = 0;//自由比例
	/**
	 * Like the free index 0 above, each index matches the label of the same ratio below, so index
	 * 2 goes with "2:3" and index 7 with "16:9".
	 */
	public static final int INDEX_RATIO_SQUARE = 1;//1:1
	public static final int INDEX_RATIO_2_3 = 2;//2:3
	public static final int INDEX_RATIO_3_2 = 3;//3:2
	public static final int INDEX_RATIO_3_4 = 4;//3:4
	public static final int INDEX_RATIO_4_3 = 5;//4:3
	public static final int INDEX_RATIO_9_16 = 6;//9:16
	public static final int INDEX_RATIO_16_9 = 7;//16:9



	public static final String STR_RATIO_FREE = "自由";
	public static final String STR_RATIO_SQUARE = "1:1";
	public static final String STR_RATIO_2_3 = "2:3";
	public static final String STR_RATIO_3_2 = "3:2";
	public static final String STR_RATIO_3_4 = "3:4";
	public static final String STR_RATIO_4_3 = "4:3";
	public static final String STR_RATIO_9_16 = "9:16";
	public static final String STR_RATIO_16_9 = "16:9";



	public static final String VIDEO_PATH="video_path"; //视频路径
	public static final String TRANSITION_TYPE="transition_type"; //转场动画



	public static final String IMAGE_PATH="image_path"; //图片路径

	/**
	 * Includes the leading dot, so "take" + SUFFIX_WAV gives "take.wav".
	 */
	public static final String SUFFIX_WAV = ".wav";
}
