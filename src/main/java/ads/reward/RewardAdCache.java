/*
 * Process-wide store, reached through the single INSTANCE, that keeps a list of reward ad data for
 * each ad manager. addAdData files data under the manager object itself, while lookup and removal
 * take only an integer and compare it with each manager's hashCode, so callers pass
 * page.hashCode() to reach their own entry. releasePage drops a manager's whole list. Every method
 * is synchronized on the instance and swallows exceptions, so a failure shows up only as a null
 * result or an unchanged map.
 */
package ads.reward;

import com.galtedor.adsdk.GaltedorSDK;
import app.permission.AdLog;
import app.permission.AdLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RewardAdCache {

    public static final String TAG = GaltedorSDK.logPrefix + "RewardAdCache";

    public static final RewardAdCache INSTANCE = new RewardAdCache();

    /**
     * 存放当前页面的广告
     */
    public final HashMap<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>> adMap = new HashMap<>();

    public static RewardAdCache getInstance() {
        return INSTANCE;
    }

    /**
     * Null page or data is ignored. A manager seen for the first time gets a new list; putting the
     * list back for an existing key is harmless because it is the same list object.
     */
    public synchronized void addAdData(RewardVideoAdManager page, RewardAdData data) {
        if (page == null || data == null) {
            return;
        }
        try {
            CopyOnWriteArrayList<RewardAdData> result = adMap.get(page);
            if (result == null) {
                result = new CopyOnWriteArrayList<>();
            }
            result.add(data);
            adMap.put(page, result);
            AdLog.d("RewardAdCache", "addRewardVideoAdData key=" + page.hashCode() + "  data=" + data);
        } catch (Exception e) {
        }
    }

    /**
     * Walks the entries and returns the first item of the list whose key hash matches; a match
     * with an empty list keeps scanning, and no match gives null. The item stays in the cache, so
     * removeAdData is needed to drop it.
     */
    public synchronized RewardAdData getAdDataByKey(int hashCode) {
        try {
            AdLog.d("RewardAdCache", "getRewardVideoAdData  key=" + hashCode);
            Set<Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>>> entrySet = adMap.entrySet();
            Iterator<Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>> entry = entryIterator.next();
                RewardVideoAdManager itemKey = entry.getKey();
                AdLog.d("RewardAdCache", "getRewardVideoAdData  itemKey=" + itemKey.hashCode() + "  key==" + hashCode);
                if (hashCode == itemKey.hashCode()) {
                    AdLog.d("RewardAdCache", "get key==" + hashCode + "  success");
                    CopyOnWriteArrayList<RewardAdData> result = entry.getValue();
                    if (result != null && result.size() > 0) {
                        AdLog.d("RewardAdCache", "get key==" + hashCode + "  value success");
                        return result.get(0);
                    } else {
                        AdLog.d("RewardAdCache", "getRewardVideoAdData no data");
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Removes data, by equals, from every list whose key hash matches; nothing changes when no key
     * matches or the matching list is empty.
     */
    public synchronized void removeAdData(int hashCode, RewardAdData data) {
        try {
            Set<Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>>> entrySet = adMap.entrySet();
            Iterator<Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>>> entryIterator = entrySet.iterator();
            while (entryIterator.hasNext()) {
                Map.Entry<RewardVideoAdManager, CopyOnWriteArrayList<RewardAdData>> entry = entryIterator.next();
                RewardVideoAdManager itemKey = entry.getKey();
                if (hashCode == itemKey.hashCode()) {
                    CopyOnWriteArrayList<RewardAdData> result = entry.getValue();
                    if (result != null && result.size() > 0) {
                        boolean success = result.remove(data);
                        AdLog.d("RewardAdCache", "removeRewardVideoAdData result==" + success);
                    } else {
                        AdLog.d("RewardAdCache", "removeRewardVideoAdData no data");
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Drops the key's whole list; the log reports how many pages remain and whether anything was
     * removed.
     */
    public synchronized void releasePage(RewardVideoAdManager page) {
        try {
            CopyOnWriteArrayList<RewardAdData> result = adMap.remove(page);
            boolean flag = result != null;
            AdLog.d("RewardAdCache", "release page size=" + adMap.size() + "  remove  result==" + flag);
        } catch (Exception e) {
        }
    }
}
