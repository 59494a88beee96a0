/*
 * Lists search hits by video display name and narrows them as the query changes. The adapter shows
 * filteredItems. On its first pass SearchFilter copies that list into originalItems, and every
 * later pass matches against that copy. publishResults then swaps the matches into filteredItems
 * and refreshes the view. Rows are recycled through a SearchViewHolder kept in each view's tag.
 */
package app.videolist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pixel.app.saxvideoplayer.R;

import java.util.ArrayList;
import java.util.Locale;

import model.VideoItem;

public class SearchResultsAdapter extends BaseAdapter implements Filterable {
    SearchFilter filter;
    public ArrayList<VideoItem> filteredItems = new ArrayList<>();
    LayoutInflater inflater;
    ArrayList<VideoItem> originalItems;
    private SparseBooleanArray selection;

    public ArrayList<VideoItem> getItems() {
        return this.filteredItems;
    }
    /**
     * Any exception from the size call, such as one from a null list, counts as zero rows.
     */
    public int getCount() {
        try {
            return this.filteredItems.size();
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * The filter is created once and reused, and the first call also asks for a redraw.
     */
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new SearchFilter();
            notifyDataSetChanged();
        }
        return this.filter;
    }


    private class SearchFilter extends Filter {
        private SearchFilter() {
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            Locale locale = Locale.getDefault();
            FilterResults filterResults = new FilterResults();
            // The snapshot is taken only once, so originalItems keeps the full starting list even
            // after publishResults has replaced filteredItems with a subset.
            if (SearchResultsAdapter.this.originalItems == null) {
                SearchResultsAdapter.this.originalItems = new ArrayList<>(SearchResultsAdapter.this.filteredItems);
            }
            // A null or empty query restores the full snapshot.
            if (charSequence == null || charSequence.length() <= 0) {
                synchronized (this) {
                    filterResults.values = SearchResultsAdapter.this.originalItems;
                    filterResults.count = SearchResultsAdapter.this.originalItems.size();
                }
            } else {
                ArrayList matches = new ArrayList();
                for (int i = 0; i < SearchResultsAdapter.this.originalItems.size(); i++) {
                    VideoItem item = SearchResultsAdapter.this.originalItems.get(i);
                    String name = SearchResultsAdapter.this.originalItems.get(i).displayName.toLowerCase(locale);
                    // The match is a case-insensitive substring test in the default locale, so the
                    // query "Clip" matches the display name "My clip.mp4".
                    if (name.contains(charSequence.toString().toLowerCase(locale))) {
                        matches.add(item);
                    }
                }
                filterResults.count = matches.size();
                filterResults.values = matches;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            Log.e("published", "published");
            Log.i("publish result", "publish result");
            SearchResultsAdapter.this.filteredItems = (ArrayList) filterResults.values;
            // An empty result invalidates the data set instead of only announcing a change.
            if (filterResults.count > 0) {
                SearchResultsAdapter.this.notifyDataSetChanged();
            } else {
                SearchResultsAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    @SuppressLint({"WrongConstant"})
    public SearchResultsAdapter(final Context context, ArrayList<VideoItem> arrayList) {
        // The caller's list is held as the current result set until the first filter pass copies
        // it.
        this.filteredItems = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selection = new SparseBooleanArray();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        SearchViewHolder searchViewHolder;

        // A new row view is inflated only when no recycled view is offered, and its holder is
        // cached in the tag so later binds skip the lookups.
        if (view == null) {
            view = this.inflater.inflate(R.layout.search_item, null);
            searchViewHolder = new SearchViewHolder();
            searchViewHolder.title = view.findViewById(R.id.search_title);
            view.setTag(searchViewHolder);
        } else {
            searchViewHolder = (SearchViewHolder) view.getTag();
        }
        // Positions marked in selection get a fixed tint, and all others are set to colour 0 so a
        // recycled view does not keep an old tint.
        view.setBackgroundColor(this.selection.get(position) ? -1724598812 : 0);
        searchViewHolder.title.setText(this.filteredItems.get(position).displayName);
        return view;
    }

    public Object getItem(int position) {
        return this.filteredItems.get(position);
    }

    public class SearchViewHolder {
        TextView title;
        public SearchViewHolder() {
        }

    }
}
