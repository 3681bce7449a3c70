package com.prilatia.comic.mainpage.activity;

import com.prilatia.comic.base.StepActivity;

/**
 * 阅读页基类：ReadHelper、ReadModelHelper、CommicInfoHelper以它作为Activity使用
 */
public abstract class BrowseActivityAncestors extends StepActivity {
}
