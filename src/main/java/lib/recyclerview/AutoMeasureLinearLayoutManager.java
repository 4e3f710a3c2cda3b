package lib.recyclerview;

import android.content.Context;

/*竖向列表，wrap_content 时按子项总高度测量（放在可变高度的容器里用）*/
public class AutoMeasureLinearLayoutManager extends LinearLayoutManager {

    public AutoMeasureLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
