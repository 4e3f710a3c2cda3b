package lib.recyclerview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

/*同 LinearLayoutManager：吞掉数据不同步时的 IndexOutOfBoundsException*/
public class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("GridLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
