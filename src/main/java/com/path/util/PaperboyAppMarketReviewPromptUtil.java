package com.path.util;

import com.path.base.util.BaseAppMarketReviewPromptUtil;

/**
 * The messaging app's market review prompt; it uses the base behaviour as it is.
 */
public class PaperboyAppMarketReviewPromptUtil extends BaseAppMarketReviewPromptUtil {
}
