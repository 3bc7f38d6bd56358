package com.pelmezo.myktv.util;

public class RoomColor {

	/**
	 * Opaque ARGB ints: the leading FF is full alpha, so each value can be used directly as an
	 * Android colour.
	 */
	public static final int YUSHI=0xFF22CEB8;//青绿
	public static final int KONGXIAN=0xFFF7F4EB;//米白
	public static final int SHIYONG=0xFFFA8A88;//浅红
	public static final int CHAOSHI=0XFF749F8B;//灰绿
	public static final int DAIKE=0xFFFFA4D7;//粉色
	public static final int JINYONG=0XFFA4A4A4;//灰色
	public static final int YIFU=0xFFBB71E2;//淡紫
	public static final int JIEZHANG=0xFFC9E988;//浅绿
	public static final int YUDING=0XFF7698FA;//蓝色
	public static final int QINGSAO=0xFFAAA5E7;//蓝紫
	public static final int DADAN=0xFFFFD75D;//黄色
	public static final int MANDIXIAO=0XFF68CBE2;//天蓝
}
