package lib.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /*用外部浏览器打开链接*/
    public static Intent getExplorerIntent(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        return intent;
    }
}
