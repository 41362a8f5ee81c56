/*
 * Plain mutable holder for a name, a string value and an integer count, with no behavior beyond
 * its getters and setters.
 */
package com.tencent.exmobwin.plugin;

public class DataItem {
		private String name;
		private int count;
		private String value;

		public String getName() {
			return name;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public int getCount() {
			return count;
		}
	}
