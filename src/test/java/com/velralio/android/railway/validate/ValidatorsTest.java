/*
 * Runs StringUtils.iDCardValidate directly, where an empty string means the number is valid. Then
 * it runs the ID card, phone, name, passenger count and birthday validators, each built on a plain
 * activity. A validator returns false when it refuses input and shows a toast. The test reads that
 * toast through ShadowToast.getTextOfLatestToast and checks its wording.
 */
package com.velralio.android.railway.validate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velralio.android.railway.HostRule;
import com.velralio.android.railway.R;
import com.velralio.android.railway.utils.StringUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;

/** The checks the order and passenger pages run on their inputs, and the message each refusal shows. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @Rule
    public final HostRule host = new HostRule();

    private Activity page;

    @Before
    public void setUp() {
        // The stub server is started before the activity that the validators are built on.
        server.RailwayStubServer.ensureStarted();
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void identityCardNumbers() {
        // A lowercase x as the check digit is accepted just like an uppercase X. A 15-digit number
        // is also accepted.
        assertEquals("", StringUtils.iDCardValidate("11010519491231002X"));
        assertEquals("", StringUtils.iDCardValidate("11010519491231002x"));
        assertEquals("", StringUtils.iDCardValidate("110105491231002"));
        // This number differs from the valid 110105199003072012 only in its last digit, so only
        // the check digit fails.
        assertEquals("身份证无效，不是合法的身份证号码", StringUtils.iDCardValidate("110105199003072013"));
        // Month 13 in the birth date part gives the birthday message rather than the check digit
        // message.
        assertEquals("身份证生日无效", StringUtils.iDCardValidate("110105199013070012"));
        // The year is taken from the current date, so the birth date stays in the future however
        // long this test is kept.
        int nextYear = LocalDate.now().getYear() + 1;
        assertEquals("身份证生日不在有效范围", StringUtils.iDCardValidate("110105" + nextYear + "01010012"));
        assertEquals("身份证地区编码错误", StringUtils.iDCardValidate("990105199003072012"));
        // Sixteen digits fall between the two accepted lengths, 15 and 18.
        assertEquals("身份证号码长度应该为15位或18位", StringUtils.iDCardValidate("1101051990030720"));

        IdentityCardValidator validator = new IdentityCardValidator(page);
        assertTrue(validator.validate("110105199003072012"));
        // Empty input gets its own prompt instead of a format message.
        assertFalse(validator.validate(""));
        assertEquals("请输入证件号码", ShadowToast.getTextOfLatestToast());
        assertFalse(validator.validate("110105199013070012"));
        assertEquals("身份证生日无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumbers() {
        PhoneNumberValidator validator = new PhoneNumberValidator(page);
        // Spaces inside the number are accepted. Ten digits, as tested below, are refused with the
        // length message.
        assertTrue(validator.validate("139 1234 5678"));
        assertTrue(validator.validate("19912345678"));
        assertFalse(validator.validate(""));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(validator.validate("1391234567"));
        assertEquals("手机号码应为11位数字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passengerNames() {
        CustomerNameValidator validator = new CustomerNameValidator(page);
        assertTrue(validator.validate("张三"));
        assertTrue(validator.validate("ZHANG/SAN"));
        assertTrue(validator.validate("Anna Li"));
        String refused = page.getString(R.string.name_warning_addcreditcard_railway);
        // The toast is reset before each case, so a toast left over from the previous case cannot
        // satisfy the check. The input is passed as the assertion message, which names the case
        // that failed.
        for (String bad : Arrays.asList("张3", "/ /")) {
            ShadowToast.reset();
            assertFalse(bad, validator.validate(bad));
            assertEquals(bad, refused, ShadowToast.getTextOfLatestToast());
        }
        // A name made only of spaces counts as empty and gets the empty-name prompt.
        assertFalse(validator.validate("  "));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderTakesOneToFivePassengers() {
        CustomerSizeElongValidator validator = new CustomerSizeElongValidator(page);
        // One and five passengers pass; six is refused with the limit message.
        assertTrue(validator.validate(Collections.nCopies(1, "乘客")));
        assertTrue(validator.validate(Collections.nCopies(5, "乘客")));
        assertFalse(validator.validate(Collections.nCopies(6, "乘客")));
        assertEquals("最多只能添加5名乘客", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void birthdays() {
        BirthdayValidator validator = new BirthdayValidator(page);
        // Today is taken in GMT+08:00. The test expects that day to be accepted and the following
        // day to be refused.
        LocalDate today = LocalDate.now(ZoneId.of("GMT+08:00"));
        assertTrue(validator.validate("2000-02-29"));
        assertTrue(validator.validate(today.toString()));
        assertFalse(validator.validate(today.plusDays(1).toString()));
        assertEquals("出生日期不能晚于当前日期", ShadowToast.getTextOfLatestToast());
        // 2001 is not a leap year, so 29 February does not exist. A single-digit month or day is
        // refused as a format error.
        for (String bad : Arrays.asList("2001-02-29", "1990-1-5")) {
            ShadowToast.reset();
            assertFalse(bad, validator.validate(bad));
            assertEquals(bad, "出生日期格式不正确", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(validator.validate(""));
        assertEquals("请选择出生日期", ShadowToast.getTextOfLatestToast());
    }
}
