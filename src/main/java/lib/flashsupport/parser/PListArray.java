/*
 * Casting accessor; a non-dict element throws ClassCastException.
 */
package lib.flashsupport.parser;

import java.util.ArrayList;

/*plist 的 <array>*/
public class PListArray extends ArrayList<Object> {

    public PListDict getPListDict(int index) {
        return (PListDict) get(index);
    }
}
