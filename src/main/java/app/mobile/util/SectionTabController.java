package app.mobile.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one of several sections in a single list: each section is a tab, and selecting a tab puts
 * its collection into the shared adapter. Sections are added first; setTabHost then builds the
 * tabs in the order they were added, with the first one selected.
 */
public class SectionTabController {

    public interface OnSectionChangedListener {
        void onSectionChanged(String tag);
    }

    private static class Section {
        String tag;
        String title;
        IGenericListItemCollection collection;

        Section(String tag, String title, IGenericListItemCollection collection) {
            this.tag = tag;
            this.title = title;
            this.collection = collection;
        }
    }

    private List<Section> sections = new ArrayList<Section>();
    private Section currentSection;
    private Activity activity;
    private ListView listView;
    private GenericListAdapter adapter;
    private TabHost tabHost;
    private OnSectionChangedListener onSectionChangedListener;
    private int indicatorLayout;

    public void addSection(String tag, String title, IGenericListItemCollection collection) {
        Section section = new Section(tag, title, collection);
        sections.add(section);
        if (currentSection == null) {
            currentSection = section;
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAdapter(GenericListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnSectionChangedListener(OnSectionChangedListener listener) {
        this.onSectionChangedListener = listener;
    }

    /**
     * Tabs are drawn with this layout, whose R.id.tabitem text view shows the section title,
     * instead of the plain tab indicator. Must be called before setTabHost.
     */
    public void showLayout(int indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }

    /**
     * The tab content is an empty view: the sections share the list outside the tab host.
     */
    public void setTabHost(TabHost tabHost) {
        this.tabHost = tabHost;
        tabHost.setup();
        for (Section section : sections) {
            TabHost.TabSpec spec = tabHost.newTabSpec(section.tag);
            if (indicatorLayout != 0) {
                View indicator = LayoutInflater.from(activity).inflate(indicatorLayout, null);
                ((TextView) indicator.findViewById(R.id.tabitem)).setText(section.title);
                spec.setIndicator(indicator);
            } else {
                spec.setIndicator(section.title);
            }
            tabHost.addTab(spec.setContent(new TabHost.TabContentFactory() {
                @Override
                public View createTabContent(String tag) {
                    return new View(activity);
                }
            }));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tag) {
                showSection(tag);
            }
        });
        tabHost.setCurrentTabByTag(currentSection.tag);
    }

    public void selectSection(String tag) {
        tabHost.setCurrentTabByTag(tag);
    }

    public String getCurrentTag() {
        return currentSection.tag;
    }

    public IGenericListItemCollection getCurrentCollection() {
        return currentSection.collection;
    }

    private void showSection(String tag) {
        for (Section section : sections) {
            if (section.tag.equals(tag)) {
                currentSection = section;
            }
        }
        adapter.setCollection(currentSection.collection);
        // set again, so that the list drops the rows it kept of the section before: each section
        // numbers its row types from 0
        listView.setAdapter(adapter);
        listView.setSelection(0);
        if (onSectionChangedListener != null) {
            onSectionChangedListener.onSectionChanged(tag);
        }
    }
}
