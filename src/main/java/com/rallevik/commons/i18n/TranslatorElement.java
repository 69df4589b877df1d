/*
 * Pairs a translator with a key so the translated text can be fetched later through getString,
 * even after either part has been swapped through the setters.
 */
package com.rallevik.commons.i18n;

import java.util.MissingResourceException;

public class TranslatorElement
{
    private I18nTranslator translator;

    private String key;

    public TranslatorElement(I18nTranslator translator, String key)
    {
      this.translator = translator;
      this.key = key;
    }

    public I18nTranslator getTranslator()
    {
        return translator;
    }


    public void setTranslator(I18nTranslator translator)
    {
        this.translator = translator;
    }


    public String getKey()
    {
        return key;
    }



    public void setKey(String key)
    {
        this.key = key;
    }


    public String getString()
    {
        try
        {
            // Resolution, including the fallback to the key itself, happens in
            // I18nTranslator.getString.
            return translator.getString(key);
        }
        catch (MissingResourceException e)
        {
            return '!' + key + '!';
        }
    }

}
