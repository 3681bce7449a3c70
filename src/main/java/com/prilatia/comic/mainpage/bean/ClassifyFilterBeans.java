package com.prilatia.comic.mainpage.bean;

/**
 * Holder of the tab item type used by the tab strips.
 */
public class ClassifyFilterBeans {

    /**
     * One tab: its id and its title.
     */
    public static class ClassifyFilterItem {

        private int tag_id;
        private String tag_name;

        public int getTag_id() {
            return tag_id;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
