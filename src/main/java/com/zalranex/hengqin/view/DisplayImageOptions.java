/*
 * Builder that keeps only the fail image and displayer; the other setters accept and drop their
 * values, so chained calls still work.
 */
package com.zalranex.hengqin.view;

public class DisplayImageOptions {
	int imageOnFail;
	BitmapDisplayer displayer;

	public static class Builder {
		private final DisplayImageOptions o = new DisplayImageOptions();

		// 位图由调用方取好再交来，加载中占位与缓存在这里用不上
		public Builder showImageOnLoading(int res) {
			return this;
		}

		public Builder showImageOnFail(int res) {
			o.imageOnFail = res;
			return this;
		}

		public Builder cacheInMemory(boolean b) {
			return this;
		}

		public Builder cacheOnDisk(boolean b) {
			return this;
		}

		public Builder displayer(BitmapDisplayer d) {
			o.displayer = d;
			return this;
		}

		public DisplayImageOptions build() {
			// The same object is returned on each call, so later builder calls change options
			// already built.
			return o;
		}
	}
}
