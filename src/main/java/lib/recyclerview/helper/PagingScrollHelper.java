package lib.recyclerview.helper;

import androidx.recyclerview.widget.RecyclerView;

/*
 * RecyclerView 整页翻动：一页 = RecyclerView 的宽（横向）或高（竖向）。
 * 快速滑动翻到手指按下时所在页的前/后一页；慢速拖动松手后停到最近的一页；页码变化时回调。
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView recyclerView;
    private onPageChangeListener listener;
    private int startPageIndex; // 本次拖动开始时的页
    private int pageIndex;      // 当前停留的页

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int v = isHorizontal() ? velocityX : velocityY;
                scrollToPage(startPageIndex + (v > 0 ? 1 : v < 0 ? -1 : 0));
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPageIndex = Math.round(offset() / (float) pageSize());
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int page = Math.round(offset() / (float) pageSize());
                    boolean atEnd = isHorizontal() ? !rv.canScrollHorizontally(1) : !rv.canScrollVertically(1);
                    if (atEnd && offset() - page * pageSize() > 1) {
                        page++; // 末页不足一页时，滚到末端即算末页
                    }
                    if (!atEnd && Math.abs(offset() - page * pageSize()) > 1) { // 偏移按估算值，允许 1px 误差
                        scrollToPage(page);
                    } else if (page != pageIndex) {
                        pageIndex = page;
                        startPageIndex = page;
                        if (listener != null) {
                            listener.onPageChange(page);
                        }
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.listener = listener;
    }

    /*外部直接跳页（scrollToPosition）后同步页码，不回调*/
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setStartPageIndex(int startPageIndex) {
        this.startPageIndex = startPageIndex;
    }

    private void scrollToPage(int page) {
        int size = pageSize();
        if (size == 0) {
            return;
        }
        int range = isHorizontal() ? recyclerView.computeHorizontalScrollRange() : recyclerView.computeVerticalScrollRange();
        int last = Math.max((range + size - 1) / size - 1, 0);
        page = Math.max(0, Math.min(page, last));
        int d = page * size - offset();
        if (isHorizontal()) {
            recyclerView.smoothScrollBy(d, 0);
        } else {
            recyclerView.smoothScrollBy(0, d);
        }
    }

    private boolean isHorizontal() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        return lm != null && lm.canScrollHorizontally();
    }

    private int offset() {
        return isHorizontal() ? recyclerView.computeHorizontalScrollOffset() : recyclerView.computeVerticalScrollOffset();
    }

    private int pageSize() {
        return Math.max(isHorizontal() ? recyclerView.getWidth() : recyclerView.getHeight(), 1);
    }
}
