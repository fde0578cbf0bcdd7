/*
 * Plain holder; the three-argument constructor sets clr, name and pct only.
 */
package com.fentalin.lifestyle;

class TRAININGZONE
{
    int clr, min, max, pct;
    String name;
    
    TRAININGZONE() {}

    TRAININGZONE(int c, String s, int p)
    {
        clr = c;
        name = s;
        pct = p;
    }
}
