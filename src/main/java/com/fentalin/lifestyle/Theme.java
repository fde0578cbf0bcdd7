/*
 * Keeps the selected theme as a static index into two parallel style arrays, one with a title bar
 * and one without. It also caches the colour attributes of the active theme. loadTheme must run on
 * a context whose theme is already applied; until then getColor returns zero, because m_colors
 * starts zeroed.
 */
package com.fentalin.lifestyle;

import android.content.Context;
import android.content.res.TypedArray;

import com.fentalin.lib.Colors;

public class Theme
{
    static int m_theme = 0;
    static int[] m_themes = 
    {
        R.style.FentaLinTheme,
        R.style.FentaLinTheme_Blue,
        R.style.FentaLinTheme_DeepPink,
        R.style.FentaLinTheme_Silver,
        R.style.FentaLinTheme_Light,
    };
    static int[] m_themesNoTitleBar = 
    {
        R.style.FentaLinTheme_NoTitleBar,
        R.style.FentaLinTheme_Blue_NoTitleBar,
        R.style.FentaLinTheme_DeepPink_NoTitleBar,
        R.style.FentaLinTheme_Silver_NoTitleBar,
        R.style.FentaLinTheme_Light_NoTitleBar,
    };
    
    /**
     * Sized from the styleable, so the colorId passed to getColor is an index into
     * R.styleable.themeColors.
     */
    static int[] m_colors = new int[R.styleable.themeColors.length];
    
    // fallback values, in R.styleable.themeColors order
    static int[] m_defColors = 
    {
        Colors.GRAY,
        Colors.WHITE,
        Colors.BLACK,
        Colors.PALE_BLUE,
        Colors.WHITE,
        Colors.HSA_YELLOW,
        Colors.WHITE,
        Colors.DARK_RED,
        Colors.RED,
        Colors.DARK_BLUE,
        Colors.PALE_BLUE,
        Colors.DARK_GRAY,
        Colors.GRAY,
        0x80ffffff,
        Colors.WHITE,
        Colors.LIGHT_GRAY,
        Colors.WHITE,
        Colors.GRAY    
    };
    
    public static int getThemeIndex()
    {
        return m_theme;
    }
    
    public static void setThemeIndex(int theme)
    {
        // Out-of-range values are ignored. The check uses m_themes only, so m_themesNoTitleBar
        // must have the same length.
        if (theme >= 0 && theme < m_themes.length)
            m_theme = theme;
    }

    public static void loadTheme(Context context)
    {
        TypedArray oTA = context.getTheme().obtainStyledAttributes(R.styleable.themeColors);
        
        for (int i = 0; i < R.styleable.themeColors.length; i++)
        {
            // An attribute the theme lacks falls back to m_defColors at the same index, so that
            // array must be at least as long as the styleable.
            m_colors[i] = oTA.getColor(i, m_defColors[i]);
        }
        
        oTA.recycle();
    }
    
    public static int getTheme()
    {
        return m_themes[m_theme];
    }
    
    public static int getThemeNoTitleBar()
    {
        return m_themesNoTitleBar[m_theme];
    }
    
    public static int getColor(int colorId)
    {
        return m_colors[colorId];
    }
}
