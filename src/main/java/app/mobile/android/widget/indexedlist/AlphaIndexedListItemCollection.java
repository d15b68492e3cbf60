/*
 * Groups list entries into letter sections for a fast-scroll index. getInitialLetter maps a name
 * to one letter, and the three SectionIndexer methods answer from a title-to-position map that is
 * built lazily from the entry list. The inherited setDirty sets sections to null on every list
 * change, so the next indexer call rebuilds the map.
 */
package app.mobile.android.widget.indexedlist;

import android.widget.SectionIndexer;

import app.mobile.util.PinyinMap;
import app.mobile.util.StringUtils;

import java.util.LinkedHashMap;

/**
 * An indexed list item collection that groups items by their initial letter and serves them as sections.
 */
public class AlphaIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T> implements SectionIndexer {

    public static class AlphaIndexedListSectionHeader extends IndexedListSectionHeader {

        AlphaIndexedListSectionHeader(Comparable displayText){
            super(displayText);
        }
    }

    /**
     * Null or blank names go under '#'. Otherwise the pinyin initial of the first character is
     * used when PinyinMap has one, else that character upper-cased.
     */
    public static Character getInitialLetter(String name){
        char alpha;
        if (name != null){
            name = name.trim();
        }

        if (StringUtils.isNullOrEmpty(name)){
            alpha = '#';
        } else{
            Character pinyin = PinyinMap.getInstance().getPinyin(name.charAt(0));
            if (pinyin != null){
                alpha = Character.toUpperCase(pinyin);
            } else{
                alpha = name.toUpperCase().charAt(0);
            }
        }
        return alpha;
    }

    void buildAlphaIndexer(){
        // LinkedHashMap keeps keys in list order, and only the first position of each key is
        // stored. When headers are shown, a title therefore points at its section header, which
        // addItem places before the section's items.
        sectionIndexer = new LinkedHashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++){
            String key = list.get(i).getIndexKey().toString();
            if (!sectionIndexer.containsKey(key)){
                sectionIndexer.put(key, i);
            }
        }
        sections = new String[sectionIndexer.size()];
        sectionIndexer.keySet().toArray(sections);
    }

    @Override
    public int getPositionForSection(int sectionIndex){
        if (sections == null){
            buildAlphaIndexer();
        }

        // Out-of-range indexes are clamped: with 3 sections, 5 becomes 2 and -1 becomes 0. On an
        // empty map the index becomes -1, but the size check below returns 0 before it is used.
        if (sectionIndex >= sections.length){
            sectionIndex = sections.length - 1;
        } else if (sectionIndex < 0){
            sectionIndex = 0;
        }

        if (sectionIndexer.size() == 0){
            return 0;
        }
        return sectionIndexer.get(sections[sectionIndex]);
    }

    @Override
    public int getSectionForPosition(int position){
        if (sections == null){
            buildAlphaIndexer();
        }

        // Picks the section whose start is nearest at or before position. With starts 0, 4 and 9,
        // position 6 gives section 1; a position before every start falls back to section 0.
        int curBest = 0;
        int bestPosition = Integer.MAX_VALUE;
        for (int i = 0; i < sections.length; i++){
            int pos = sectionIndexer.get(sections[i]);
            if (pos == position){
                return i;
            } else if (pos < position && (position - pos) < bestPosition){
                bestPosition = position - pos;
                curBest = i;
            }
        }
        return curBest;
    }

    @Override
    public Object[] getSections(){
        if (sections == null){
            buildAlphaIndexer();
        }
        return sections;
    }
}
