/*
 * Holds the message strings that Gson reads from the mydivm key of the feed's JSON.
 */
package gardanix.gravity.com;

import java.util.List;

public class SmsData {
    List<String> mydivm;

    public List<String> getMydivm() {
        return mydivm;
    }

    public void setMydivm(List<String> mydivm) {
        this.mydivm = mydivm;
    }
}
