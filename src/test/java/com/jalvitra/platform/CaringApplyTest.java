/*
 * Drives the help application from the caring tab. openHub logs in and reaches the step hub
 * through the agreement. Each test then fills one or more steps and checks that a sent step's tile
 * becomes locked. Photos come from the picker through pick, and sms codes are read back from the
 * server.
 */
package com.jalvitra.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvitra.host.Phone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Applying for help from the caring tab: the agreement, the step hub and its four steps. */
public class CaringApplyTest extends AppTestCase {

    @Test
    public void theHubOpensOnlyTheStepsTheStandInLeavesOpenAndTheLastOneFinishesTheApplication() {
        openHub("13600000001", "123456"); // seeded with the first three steps sent
        assertLocked("rll_caring_crow_apply_one");
        assertLocked("rll_caring_crow_apply_two");
        assertLocked("rll_caring_crow_apply_three");
        Phone.click("rll_caring_crow_apply_four");
        waitFor("CaringIncomeActivity");
        Phone.swipeUp("riv_caring_income_img_1"); // the submit button is below the screen's edge
        Phone.click("rtv_caring_income_submit");
        // With no photos chosen, the submit is refused with the living-room photo toast and the
        // screen stays.
        waitForToast("请上传客厅照片");
        Phone.click("rrl_caring_monthly_income");
        // The bracket picker writes the chosen bracket into the text exactly as listed.
        Phone.tap("5000-8000");
        assertEquals("5000-8000", ((TextView) Phone.find("tv_caring_monthly_income")).getText().toString());
        Phone.click("rrl_caring_monthly_income"); // the brackets go on without a gap or an overlap
        Phone.tap("10000-12000");
        assertEquals("10000-12000", ((TextView) Phone.find("tv_caring_monthly_income")).getText().toString());
        pick("riv_caring_income_img_1");
        pick("riv_caring_income_img_2");
        pick("riv_caring_income_img_3");
        Phone.click("rtv_caring_income_submit");
        // A complete submit returns to the hub, which then shows the success toast; step four is
        // locked from then on.
        waitFor("CaringCrowApplyActivity");
        waitForToast("提交成功");
        assertLocked("rll_caring_crow_apply_four");

        Phone.back(); // the finished application now awaits review: no other may start
        // Agreeing again reaches the hub, but a toast refuses a new application while one is in
        // progress, and the last step stays locked.
        Phone.click("rtv_caring_agree_agree");
        waitFor("CaringCrowApplyActivity");
        waitForToast("您有正在进行的众筹，暂不能再次发起");
        assertLocked("rll_caring_crow_apply_four");
    }

    @Test
    public void theApplicantAndExplanationStepsCheckTheirFieldsAndTheSmsCode() {
        openHub(PHONE, PASSWORD);
        Phone.click("rll_caring_crow_apply_one");
        waitFor("CaringVerifyActivity");
        Phone.type("et_caring_verify_tel", PHONE);
        Phone.click("rtv_caring_verify_submit");
        waitForToast("请填写验证码");
        Phone.click("rtv_caring_verify_code");
        waitForToast("验证码已发送！");
        // The code is wrong on purpose: the real one with a digit appended. All other fields below
        // are valid, so the code is the only error left on submit.
        Phone.type("et_caring_verify_verification_code", mServer.smsCode(PHONE) + "0");
        Phone.type("et_caring_verify_user_name", "张伟");
        Phone.type("et_caring_verify_id_number", "110101198001010011");
        Phone.click("rrl_caring_verify_relation");
        Phone.tap("父亲");
        Phone.type("et_caring_verify_patient_age", "66");
        Phone.type("et_caring_verify_patient_disease", "肺癌");
        Phone.type("et_caring_verify_patient_money", "50000");
        Phone.click("rtv_caring_verify_submit");
        waitForToast("验证码错误");
        Phone.type("et_caring_verify_verification_code", mServer.smsCode(PHONE));
        Phone.click("rtv_caring_verify_submit");
        waitFor("CaringCrowApplyActivity");
        assertLocked("rll_caring_crow_apply_one");

        Phone.click("rll_caring_crow_apply_two");
        waitFor("CaringCrowExplainActivity");
        // Spaces alone count as empty, so the explanation is trimmed before it is checked.
        Phone.type("et_caring_crow_explain", "  ");
        Phone.click("rtv_caring_explain_submit");
        waitForToast("请填写申请说明");
        Phone.type("et_caring_crow_explain", "父亲确诊肺癌，需要手术和化疗。");
        Phone.click("rtv_caring_explain_submit");
        waitFor("CaringCrowApplyActivity");
        assertLocked("rll_caring_crow_apply_two");
    }

    @Test
    public void theMedicalStepSendsFourPhotosAndADeletedOneLeavesItsPlaceholder() {
        openHub(PHONE, PASSWORD);
        Phone.click("rll_caring_crow_apply_three");
        waitFor("CaringMedicalActivity");
        pick("riv_caring_add_img_1");
        ImageView slot = (ImageView) Phone.find("riv_caring_add_img_1");
        // Loading is asynchronous, so the test waits until the slot's drawable is no longer the
        // placeholder resource.
        assertTrue(Phone.waitUntil(() -> slot.getDrawable() != null && shadowOf(slot.getDrawable()).getCreatedFromResId() != R.drawable.caring_medical_1));
        Phone.click("riv_caring_add_img_1"); // a filled slot shows its photo
        waitFor("ViewPagerActivity");
        Phone.back();
        Phone.click("iv_caring_del_1");
        // Deleting puts back the same placeholder resource and hides that slot's delete icon.
        assertEquals(R.drawable.caring_medical_1, shadowOf(slot.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, Phone.top().findViewById(R.id.iv_caring_del_1).getVisibility());

        Phone.type("et_caring_medical_name", "张建国");
        Phone.type("et_caring_medical_tel", PHONE);
        Phone.type("et_caring_medical_id_number", "110101195801010012");
        pick("riv_caring_add_img_1");
        pick("riv_caring_add_img_2");
        pick("riv_caring_add_img_3");
        Phone.click("rtv_caring_medical_submit");
        // Three photos out of four are refused with the proof-photo toast; adding the fourth lets
        // the submit through.
        waitForToast("请上所有证明平放在患者身上照");
        pick("riv_caring_add_img_4");
        Phone.click("rtv_caring_medical_submit");
        waitFor("CaringCrowApplyActivity");
        assertLocked("rll_caring_crow_apply_three");
    }

    /** From the caring tab's start button through the agreement to the hub, once it has the steps' states. */
    private static void openHub(String phone, String password) {
        launchToLogin();
        login(phone, password);
        waitFor("MainAppActivity");
        Phone.click("tv_main_tab_caring");
        Phone.click("rll_caring_tab_2");
        Phone.click("rtv_caring_come_crowd");
        waitFor("CaringAgreeActivity");
        Phone.click("rtv_caring_agree_agree");
        waitFor("CaringCrowApplyActivity");
        // The hub shows a dialog while it fetches the step states. Waiting for it to close keeps
        // tiles from being clicked before their locks are known.
        assertTrue(Phone.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** A locked step's tile says so and opens nothing. */
    private static void assertLocked(String tile) {
        Phone.click(tile);
        waitForToast("已填写过，请填写其他");
        assertEquals("CaringCrowApplyActivity", Phone.top().getClass().getSimpleName());
    }

    /** Fills a photo slot with the gallery's newest photo through the picker. */
    private static void pick(String slot) {
        String screen = Phone.top().getClass().getSimpleName();
        Phone.click(slot);
        waitFor("ImageGridActivity");
        // The picker must list five grid items before the check box, found by id, selects one
        // photo.
        assertTrue(Phone.waitUntil(() -> ((RecyclerView) Phone.find("rv_image_grid")).getChildCount() == 5));
        Phone.click("cb_image_grid_check");
        Phone.click("tv_image_grid_complete");
        waitFor(screen);
        // The slot id maps to its delete icon's id: riv_caring_add_img_N becomes iv_caring_del_N,
        // and riv_caring_income_img_N becomes iv_caring_income_del_N. A visible icon proves the
        // slot was filled.
        assertEquals(View.VISIBLE, Phone.find(slot.replace("riv_caring_add_img", "iv_caring_del")
                .replace("riv_caring_income_img", "iv_caring_income_del")).getVisibility());
    }
}
