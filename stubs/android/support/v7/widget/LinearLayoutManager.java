// Stand-in for recyclerview-v7's LinearLayoutManager, which no registry here serves: the RecyclerView stand-in always lays rows out vertically.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }
}
