package com.example.swiplistview;

public final class R {
	public static final class attr {
		public static final int slideAnimationTime = 2130772240;

		public static final int slideLeftAction = 2130772242;

		public static final int slideMode = 2130772241;

		public static final int slideRightAction = 2130772243;
	}

	public static final class id {
		/** none 无 **/
		public static final int none = 2131427364;

		/** both 双向 **/
		public static final int both = 2131427384;
		
		/** left 偏左 **/
		public static final int left = 2131427393;
		
		/** right 偏右 **/
		public static final int right = 2131427394;

		/** 正向 **/
		public static final int slide_id_front_view = 2131427350;

		/** 左边状态 **/
		public static final int slide_id_left_back_view = 2131427351;
		
		/**  右边状态 **/
		public static final int slide_id_right_back_view = 2131427352;
		
		public static final int reveal = 2131427395;
		
		public static final int scroll = 2131427396;
	}

	public static final class styleable {
		
		public static final int[] SlideListView = {2130772240, 2130772241,
			2130772242, 2130772243 };

		public static final int SlideListView_slideAnimationTime = 0;
		public static final int SlideListView_slideLeftAction = 2;
		public static final int SlideListView_slideMode = 1;
		public static final int SlideListView_slideRightAction = 3;
	}
}
