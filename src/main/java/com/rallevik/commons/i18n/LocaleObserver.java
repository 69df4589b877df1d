package com.rallevik.commons.i18n;

/**
 * One no-argument callback; the new locale is not passed in.
 */
public interface LocaleObserver
{
   public void changeLocale();
}
