/*
 * List adapter over a RecordDataSource of RecordItem rows that groups consecutive rows into
 * sections and drives a PinnedHeaderListView. countSections runs at construction and on every data
 * change through DataObserver. It counts groupTitle changes, lets buildSections fill the section
 * names and sizes from section keys, and wraps the result in a SectionIndexerImpl. getView uses
 * that indexer to show a header only on each section's first row, and picks dash or solid dividers
 * by comparing each row with the row above. Count, item and observer calls pass straight to the
 * wrapped source, which must also be a BaseAdapter.
 */
package com.pelvodex;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentuserinfo.ui.PinnedHeaderListView;

import java.util.HashMap;

/**
 *可以根据充值方式和充值时间进行分组的adapter
 * 
 *
 */
public class PinnedSectionAdapter implements ListAdapter, AdapterView.OnItemClickListener,
        PinnedHeaderListView.PinnedHeaderAdapter, SectionIndexer, AbsListView.OnScrollListener {

    /**
     * Number of groupTitle runs found by countSections; it sizes the sections and sectionSizes
     * arrays.
     */
    public int sectionCount = 0;
    public int recordType=-1;//记录的性质，是充值记录还是消费记录
    public String[] sections;
    /**
     * Row count per section, index-aligned with sections; keys A,A,A,B,B give [3,2].
     */
    public int[] sectionSizes;

    /**
     * Must also be a BaseAdapter, since most calls cast it, and every item must be a RecordItem.
     */
    public final RecordDataSource wrappedAdapter;

    public DataObserver dataObserver = new DataObserver();
    public SectionIndexer sectionIndexer;
    /**
     * Wrapped type count plus one, set by countSections.
     */
    public int viewTypeCount = -1;
    public LayoutInflater inflater = null;
    /**
     * Receives clicks forwarded by onItemClick; while null, clicks are dropped.
     */
    public AdapterView.OnItemClickListener onItemClickListener = null;
    
    //PinnedSectionAdapter的构造
    public PinnedSectionAdapter(LayoutInflater inflater, RecordDataSource adapter,int listType) {
        new HashMap<>();
        wrappedAdapter = adapter;
        this.inflater = inflater;
        ((BaseAdapter) wrappedAdapter).registerDataSetObserver(dataObserver);
        countSections();
        sectionIndexer = new SectionIndexerImpl(sections, sectionSizes);
        recordType=listType;
    }

    /**
     * Identity mapping, so positions here are positions in the wrapped source.
     */
    public Integer mapPosition(int position) {
        return position;
    }

    @Override
    public synchronized int getCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public synchronized Object getItem(int position) {
        return wrappedAdapter.getItem(mapPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(mapPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        return ((BaseAdapter) wrappedAdapter).getItemViewType(mapPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 初始化各个控件
        if (convertView == null) {
            // Recycled rows skip this inflate and keep their old state, which is why every
            // visibility below is set on each call.
            convertView = inflater.inflate(ResourceUtil2.getLayoutId("paycenter_section_list_item"), null);
        }

        RecordItem chargeRecordWrapper = (RecordItem) wrappedAdapter.getItem(position);
        if (chargeRecordWrapper != null) {
            TextView header = (TextView) convertView.findViewById(ResourceUtil2.getViewId("header"));
            TextView tv_sum = (TextView) convertView.findViewById(ResourceUtil2.getViewId("example_text_chargesum"));
            TextView tv_chargetype = (TextView) convertView.findViewById(ResourceUtil2.getViewId("example_text_chargetype"));
            TextView tv_orderno = (TextView) convertView.findViewById(ResourceUtil2.getViewId("example_text_orderno"));
            TextView tv_date = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_date"));
    
            TextView tv_chargetime = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_chargetime"));
            TextView tv_chargeType = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_chargetype"));
            TextView tv_sum_title = (TextView) convertView.findViewById(ResourceUtil2.getViewId("tv_sum"));
    
            if (tv_sum != null) {
                tv_sum.setText(String.valueOf(chargeRecordWrapper.record.getChargeSum()));
            }
            if (tv_chargetype != null) {
                tv_chargetype.setText(chargeRecordWrapper.record.getChargeType());
            }
            if (tv_orderno != null) {
                tv_orderno.setText(chargeRecordWrapper.record.getOrderNo());//订单号
            }
            if (header != null) {
                header.setText(chargeRecordWrapper.groupTitle);//分组标题
            }
            if (tv_chargetime != null) {
                tv_chargetime.setText(chargeRecordWrapper.record.getChargeTime());//充值时间
            }
            //如果要显示消费记录
            if(tv_chargeType != null && recordType == PaymentConstants.CONSUME_RECORD_FLAG){//如果是消费记录
                tv_chargeType.setText("游戏名称: ");
                tv_sum_title.setText("消费金额：");
            }else{
                // Any recordType other than CONSUME_RECORD_FLAG, including the initial -1, gets
                // the recharge labels.
                tv_chargeType.setText("充值方式: ");
                tv_sum_title.setText("充值金额：");
            }
    
            // 每组中的第一个显示分组标题，其他隐藏
            int section = getSectionForPosition(position);
    
            // Only a section's first row shows the header; if the indexer puts sections 0 and 1 at
            // rows 0 and 3, only rows 0 and 3 show it.
            if (getPositionForSection(section) == position) {
                convertView.findViewById(ResourceUtil2.getViewId("header_parent")).setVisibility(View.VISIBLE);
                header.setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(ResourceUtil2.getViewId("header_parent")).setVisibility(View.GONE);
                header.setVisibility(View.GONE);
            }
    
            View view_dash_line = convertView
                    .findViewById(ResourceUtil2.getViewId("view_dash_line"));
            View view_solid_line = convertView
                    .findViewById(ResourceUtil2.getViewId("view_solid_line"));

            // tv_date, header, header_parent and both divider views are used without null checks,
            // so the layout must define them.
            tv_date.setText(chargeRecordWrapper.record.getDate());//充值日期

            String prev_date = null;
            String prev_group_title = null;

            int previousRecordIndex = position - 1;
            // The row above is read only when one exists, so row 0 never asks for index -1.
            if (position > 0) {
                RecordItem tempChargeRecordWrapper = (RecordItem) wrappedAdapter.getItem(previousRecordIndex);
                prev_date = tempChargeRecordWrapper.record.getDate();
                prev_group_title = tempChargeRecordWrapper.groupTitle;
            }

            //充值日期相同的一般分割线显示为虚线；其他情况分割线显示为实线。
            if (position == 0) {//第一行
                // The first row always shows its date and no divider.
                tv_date.setVisibility(View.VISIBLE);
                view_dash_line.setVisibility(View.GONE);
                view_solid_line.setVisibility(View.GONE);//不显示横线
            } else {
                // The trimmed date is compared with the previous row's date as stored; same date
                // in the same group hides the date text but keeps its space and uses a dash line.
                if (chargeRecordWrapper.record.getDate().trim().equals(prev_date)
                        && chargeRecordWrapper.groupTitle.equals(prev_group_title)) { // 相同的日期，相同月份
                    tv_date.setVisibility(View.INVISIBLE);//只是不现实，不会出现大小变化
                    view_dash_line.setVisibility(View.VISIBLE);
                    view_solid_line.setVisibility(View.GONE);
                    
                } else if (!chargeRecordWrapper.record.getDate().trim().equals(prev_date)
                        && chargeRecordWrapper.groupTitle.equals(prev_group_title)) {// 不同的日期，相同月份
                    tv_date.setVisibility(View.VISIBLE);
                    view_dash_line.setVisibility(View.GONE);
                    view_solid_line.setVisibility(View.VISIBLE);
                    
                } else if (!chargeRecordWrapper.groupTitle.equals(prev_group_title)) {// 不同的月份
                    // A new group is drawn like a new date: date shown, solid divider.
                    tv_date.setVisibility(View.VISIBLE);
                    view_dash_line.setVisibility(View.GONE);
                    view_solid_line.setVisibility(View.VISIBLE);
                }

            }

        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Returns the value cached by countSections, not a live count.
        return viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return ((BaseAdapter) wrappedAdapter).hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        return ((BaseAdapter) wrappedAdapter).isEmpty();
    }

    /**
     * External observers go to the wrapped source itself, so they fire alongside dataObserver.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        ((BaseAdapter) wrappedAdapter).registerDataSetObserver(dataSetObserver);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        ((BaseAdapter) wrappedAdapter).unregisterDataSetObserver(dataSetObserver);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return ((BaseAdapter) wrappedAdapter).areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return ((BaseAdapter) wrappedAdapter).isEnabled(mapPosition(position));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view,
                    mapPosition(position), id);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 with no indexer or a negative position.
        if (sectionIndexer == null) {
            return 0;
        }
        if (position < 0) {
            return 0;
        }
        // 此项的显示段标头
        int section = getSectionForPosition(position);
        // 下一节的第一头
        int nextSectionPosition = getPositionForSection(section + 1);
        // Returns 2 for a section's last row, the one just before the next section's start: if
        // section 1 starts at 3, row 2 gets 2 while rows 0 and 1 get 1. A start of -1 never counts
        // as a boundary.
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        // Any failure, such as a section index outside the sections array, is swallowed and leaves
        // the header text as it was; alpha is unused.
        try {
            int section = getSectionForPosition(position);
            String title = (String) (sectionIndexer.getSections()[section]);
            ((TextView) header.findViewById(ResourceUtil2.getViewId("header_text"))).setText(title);
        }catch(Exception e){
            
        }
    }

    @Override
    public Object[] getSections() {
        if (sectionIndexer == null) {
            // Placeholder single-element array while there is no indexer.
            return new String[] { "" };
        } else {
            return sectionIndexer.getSections();
        }
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionIndexer == null) {
            return -1;
        }

        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer == null) {
            return -1;
        }
        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Re-pins the header for the first visible row on every scroll.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
        // Static field, so the latest scrolled list's total is what every PinnedHeaderListView
        // sees.
        PinnedHeaderListView.itemCount = totalItemCount;

    }

    /**
     * Both a change and an invalidation trigger a full recount of sections.
     */
    public class DataObserver extends DataSetObserver { //通过数据观察器来实现数据的刷新
        @Override
        public void onChanged() {
            super.onChanged();
            countSections();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            countSections();
        }
    }

    
    /**
     * Null-safe equality: two nulls match, while a null and a non-null never do.
     */
    public final boolean isSameText(String string1, String string2) {
        if (string1 == null) {
            return string2 == null;
        }
        return string1.equals(string2);
    }

    /**
     * Fills sections and sectionSizes from each record's section key, sized by sectionCount; keys
     * must change exactly where groupTitle changes, or sectionIndex runs past the arrays.
     */
    public final void buildSections() {
        sections = new String[sectionCount];
        sectionSizes = new int[sectionCount];
        int count = wrappedAdapter.getCount();
        String lastSection = null;
        int itemsSinceLastSection = 0;
        int sectionIndex = 0;

        // 充值分组
        for (int i = 0; i < count; i++) {
            // The counter includes the current row, which is why a closing section gets it minus
            // one.
            itemsSinceLastSection++;

            RecordItem chargeRecordWrapper = (RecordItem) wrappedAdapter.getItem(i);

            String section = chargeRecordWrapper.record.getSectionKey(); //时间作为key

            if (!isSameText(lastSection, section)) {//如果当前的年月与前一个数据不同
                sections[sectionIndex] = section;
                lastSection = section;

                // The first section gets 1 as a placeholder, replaced when it closes or at the
                // last row.
                if (sectionIndex == 0) {
                    // 第一组的条数先记为1
                    sectionSizes[sectionIndex] = 1;
                } else if (sectionIndex != 0) {
                    // Closes the previous section: with keys A,A,A,B,B, B appears at i=3 with the
                    // counter at 4, so A gets 3 and the counter restarts at 1.
                    sectionSizes[sectionIndex - 1] = itemsSinceLastSection - 1;
                }
                if (i > 0) {
                    itemsSinceLastSection = 1;
                }

                sectionIndex++;
            }

            // 如果是最后一行 也应该加上该分组行数
            if (i == count - 1) {
                // The last row closes the open section: the counter is 2 at i=4 in that example,
                // giving [3,2]; with no rows the loop never runs and the arrays stay empty.
                sectionSizes[sectionIndex - 1] = itemsSinceLastSection;
            }
        }
    }

    /**
     * Recomputes everything the indexer needs; synchronized so getCount and getItem on this
     * instance wait while it runs.
     */
    public final synchronized void countSections() {
        viewTypeCount = ((BaseAdapter) wrappedAdapter).getViewTypeCount() + 1;
        int count = wrappedAdapter.getCount();
        sectionCount = 0;
        // 充值分组
        String lastSection = null;
        for (int i = 0; i < count; i++) {
            RecordItem chargeRecordWrapper = (RecordItem) wrappedAdapter.getItem(i);
            // Counts runs of equal groupTitle, not distinct titles: A,B,A gives three sections, so
            // rows must arrive grouped.
            if (!isSameText(lastSection, chargeRecordWrapper.groupTitle)) {
                // 新的分组
                sectionCount++;
                lastSection = chargeRecordWrapper.groupTitle;
            }
        }

        // buildSections needs the sectionCount just computed, so it must follow the loop.
        buildSections();
        sectionIndexer = new SectionIndexerImpl(sections, sectionSizes);
    }

}
