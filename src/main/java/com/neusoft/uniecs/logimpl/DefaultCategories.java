package com.neusoft.uniecs.logimpl;

/**
 * The categories CategoriesTrustee falls back to: the log4j ones.
 */
public class DefaultCategories extends Log4jCategories {
}
