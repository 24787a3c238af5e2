/*
 * Checks that the high-speed preference saved through SharedPreferenceToolsForTrain drives
 * SearchListFilterModule2. With the preference on, checkNeedAdd accepts a G train and a D train,
 * refuses a K train, and isHasFiltered reports that a filter applies. With it off, the K train
 * passes and no filter is reported. The empty map means no station filter is set, so the verdicts
 * rest on the preference alone.
 */
package com.velralio.android.railway.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.engine.SharedPreferenceToolsForTrain;
import com.velralio.android.railway.entity.TrainNumber;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SearchListFilterModule2Test {

    @Rule
    public final HostRule host = new HostRule();

    /**
     * Only the train number is set, so each verdict here depends on the number alone.
     */
    private static TrainNumber train(String number) {
        TrainNumber tn = new TrainNumber();
        tn.number = number;
        return tn;
    }

    @Test
    public void highSpeedPreferenceKeepsOnlyGCDTrains() {
        Context context = RuntimeEnvironment.getApplication();
        SearchListFilterModule2 module = new SearchListFilterModule2();
        HashMap<Integer, Object> noStationFilter = new HashMap<Integer, Object>();

        SharedPreferenceToolsForTrain.getInstance().saveIsGao(context, true);
        assertTrue(module.checkNeedAdd(context, train("G101"), noStationFilter));
        assertTrue(module.checkNeedAdd(context, train("D3101"), noStationFilter));
        assertFalse(module.checkNeedAdd(context, train("K1071"), noStationFilter));
        assertTrue(module.isHasFiltered(context, noStationFilter));

        // The preference is stored and persists between calls, so it has to be switched off
        // explicitly before the opposite case is checked.
        SharedPreferenceToolsForTrain.getInstance().saveIsGao(context, false);
        assertTrue(module.checkNeedAdd(context, train("K1071"), noStationFilter));
        assertFalse(module.isHasFiltered(context, noStationFilter));
    }
}
