/*
 * Exercises the address screens against the stub server through Robolectric. Activities started
 * for a result are built from the intents their callers recorded, and their results are handed
 * back with receiveResult, so the chain from address list to form to area picker runs without a
 * real activity stack. Stored addresses are then checked with the server's address-list call as
 * well as on screen.
 */
package com.velralio.android.railway.activity;

import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.call;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.click;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.idle;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.launch;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.signIn;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.startDate;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.text;
import static com.velralio.android.railway.activity.RailwayOrderFillinActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.entity.SelectInvoiceAddrEntity;
import com.velralio.myelong.usermanager.User;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The mailing-address page: adding an address (with the area picker) and choosing it. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Rule
    public final HostRule host = new HostRule();

    @Before
    public void setUp() throws Exception {
        server.RailwayStubServer.ensureStarted();
        // logout clears any account an earlier test left signed in on the shared User instance, so
        // each test starts signed out.
        User.getInstance().logout();
    }

    @Test
    public void addsAnAddressAndChoosesIt() throws Exception {
        String account = signIn();
        launch();
        Intent open = new Intent().putExtra("TRANSFER_PASSENGER_START_DATE", startDate())
                .putExtra("TRANSFER_ADDRESS_NEED_VERIFY", true);
        final RailwaySelectInvoiceActivity addresses =
                Robolectric.buildActivity(RailwaySelectInvoiceActivity.class, open).setup().get();
        idle();

        click(addresses.findViewById(R.id.iv_select_invoice_addr_add));
        // The add tap starts the form for a result; its recorded intent builds the form here and,
        // further down, is used again to deliver the form's result back to the list.
        ShadowActivity.IntentForResult addRequest = Shadows.shadowOf(addresses).getNextStartedActivityForResult();
        final DeliveryAddressActivity form =
                Robolectric.buildActivity(DeliveryAddressActivity.class, addRequest.intent).setup().get();
        ((EditText) form.findViewById(R.id.et_delivery_receiver)).setText("孙八");
        ((EditText) form.findViewById(R.id.et_delivery_address_detail)).setText("建国路88号");
        ((EditText) form.findViewById(R.id.et_delivery_phone)).setText("13912345678");

        // the area comes from the picker: province, city, district
        click(form.findViewById(R.id.tv_delivery_area_select));
        // The picker is built from the intent the form started it with, so it gets whatever the
        // form passed.
        ShadowActivity.IntentForResult areaRequest = Shadows.shadowOf(form).getNextStartedActivityForResult();
        DeliveryAddressSelectActivity area =
                Robolectric.buildActivity(DeliveryAddressSelectActivity.class, areaRequest.intent).setup().get();
        // pick looks each name up in the list the picker shows at that moment, so each name must
        // be on screen after the previous tap.
        pick(area, "北京");
        pick(area, "北京市");
        pick(area, "朝阳区");
        ShadowActivity shadowArea = Shadows.shadowOf(area);
        // The picker's result code and intent are handed to the form as the answer to its request,
        // as the system would do when the picker finishes.
        Shadows.shadowOf(form).receiveResult(areaRequest.intent, shadowArea.getResultCode(), shadowArea.getResultIntent());
        // The field shows the three names run together with nothing between them: 北京 + 北京市 + 朝阳区.
        assertEquals("北京北京市朝阳区", text(form, R.id.tv_delivery_area_select));

        click(form.findViewById(R.id.common_head_complete_red));
        // The callable returns null, not false, while the form stays open, and true only once it
        // is finishing after the save.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing() ? true : null;
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The stored list is read straight from the stub server for this account, so the check
        // does not depend on any screen.
        JSONArray stored = call("omstrain/getAddressList", "CardNo", account).getJSONArray("addresses");
        assertEquals(1, stored.size());
        assertEquals("建国路88号", stored.getJSONObject(0).getString("addressContent"));
        assertEquals("朝阳区", stored.getJSONObject(0).getString("district"));

        ShadowActivity shadowForm = Shadows.shadowOf(form);
        Shadows.shadowOf(addresses).receiveResult(addRequest.intent, shadowForm.getResultCode(), shadowForm.getResultIntent());
        final ListView list = (ListView) addresses.findViewById(R.id.lv_invoice_addr);
        // The wait holds until the list's adapter shows the one saved row, after the form's result
        // has reached the list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1 ? true : null;
            }
        });

        click(addresses.findViewById(R.id.common_head_complete_red));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return addresses.isFinishing() ? true : null;
            }
        });
        // The chosen address comes back in the result intent as a serializable entity under this
        // key.
        SelectInvoiceAddrEntity chosen = (SelectInvoiceAddrEntity) Shadows.shadowOf(addresses).getResultIntent()
                .getSerializableExtra("ADDRESS_BACK_TRANSFER_PASSENGER");
        assertEquals("孙八", chosen.persionName);
        assertEquals("0", chosen.isCanDeliver);
        // the delivery fee is one per order; no per-ticket fee beside it
        assertEquals("20", chosen.deliverPrice);
        assertEquals(0, chosen.fee, 0);
    }

    @Test
    public void addressFormChecksItsFields() throws Exception {
        signIn();
        launch();
        Activity form = Robolectric.buildActivity(DeliveryAddressActivity.class,
                new Intent().putExtra("action_type", "add")).setup().get();
        // Saving an empty form stops at the first check, and each later tap fills one more field,
        // so the three toasts show the checks run in the order receiver, detail, area.
        click(form.findViewById(R.id.common_head_complete_red));
        assertEquals("请输入收件人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_delivery_receiver)).setText("孙八");
        click(form.findViewById(R.id.common_head_complete_red));
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_delivery_address_detail)).setText("建国路88号");
        click(form.findViewById(R.id.common_head_complete_red));
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderAddressFormSavesAnEditOverTheAddressItWasOpenedFor() throws Exception {
        String account = signIn();
        launch();
        // The address is created on the server beforehand through the older add call, and its
        // returned id is what the edit form is opened with.
        String id = call("myelong/addAddress", "CardNo", account, "Name", "孙八", "Address", "建国路88号")
                .getString("AddressId");
        final Activity form = Robolectric.buildActivity(AddAddressActivity.class, new Intent()
                .putExtra("type", AddAddressActivity.ADDRESS_EDITINFO).putExtra("Id", id)).setup().get();
        ((EditText) form.findViewById(R.id.addressinfo_name)).setText("孙八");
        ((EditText) form.findViewById(R.id.addressinfo_address)).setText("建国路99号");
        // common_head_ok is this older form's save button; the newer form uses
        // common_head_complete_red.
        click(form.findViewById(R.id.common_head_ok));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing() ? true : null;
            }
        });
        JSONArray stored = call("omstrain/getAddressList", "CardNo", account).getJSONArray("addresses");
        // A single entry holding the new street shows that the edit replaced the address instead
        // of adding a second one.
        assertEquals(1, stored.size());
        assertEquals("建国路99号", stored.getJSONObject(0).getString("addressContent"));
    }

    /** Taps the row with this name in the area picker's current list. */
    private static void pick(Activity area, String name) {
        // Rows of this adapter are Maps with a name entry; performItemClick gets no view, and the
        // row index serves as both position and id.
        ListView list = (ListView) area.findViewById(R.id.lv_delivery_address);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (name.equals(((java.util.Map<?, ?>) row).get("name"))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no row matches, which fails the test and names the missing area.
        throw new AssertionError("no area " + name);
    }
}
