package c.q.a.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import c.q.a.a.a.a.compare.BothFieldsValidator;
import c.q.a.a.a.a.compare.MatchFieldsValidator;
import c.q.a.a.a.a.rules.*;
import com.forms.android.common.input.validation.BaseValidator;
import com.forms.android.common.input.validation.TextFieldValidation;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private EditText field(String text) {
        EditText f = new EditText(ctx);
        f.setText(text);
        return f;
    }

    /** Each rule on a field: good input passes and clears the error, bad input shows the rule's message. */
    @Test
    public void rulesPassGoodAndRejectBadWithMessage() {
        RegexpValidator digits = new RegexpValidator(ctx);
        digits.setPattern("\\d+");
        Object[][] table = {
                {new AlnumValidator(ctx), "0123", "12a", "Only digits are allowed"},
                {new EmailValidator(ctx), "dana@mail.co.il", "dana@mail", "Invalid email address"},
                {new HexValidator(ctx), "#fF09", "#", "Invalid hexadecimal value"},
                {new LengthValidator(ctx, 2, 5), "abcde", "abcdef", "Invalid length"},
                {new NotEmptyValidator(ctx), " ", "", "This field is required"},
                {new PhoneValidator(ctx), "050-1234567", "phone", "Invalid phone number"},
                {new RangeValidator(ctx, 1, 10), "10", "10.5", "Value out of range"},
                {digits, "2024", "20x4", "Invalid format"},
                {new UrlValidator(ctx), "https://example.com/a", "not a url", "Invalid URL"},
        };
        for (Object[] row : table) {
            EditText f = field((String) row[2]);
            TextFieldValidation validation = new TextFieldValidation(f);
            validation.addValidator((BaseValidator) row[0]);
            assertFalse(row[2].toString(), validation.isValid());
            assertEquals(row[3], f.getError().toString());
            f.setText((String) row[1]);
            assertTrue(row[1].toString(), validation.isValid());
            assertNull(f.getError());
        }
    }

    @Test
    public void fieldValidationStopsAtFirstFailingRuleAndCheckShowsNothing() {
        EditText f = field("");
        TextFieldValidation validation = new TextFieldValidation(f);
        validation.addValidator(new NotEmptyValidator(ctx));
        validation.addValidator(new EmailValidator(ctx));
        assertFalse(validation.check());
        assertNull(f.getError());
        assertFalse(validation.isValid());
        assertEquals("This field is required", f.getError().toString());
        // a pattern rule without a pattern fails with the exception's message
        TextFieldValidation noPattern = new TextFieldValidation(f);
        noPattern.addValidator(new RegexpValidator(ctx));
        assertFalse(noPattern.isValid());
        assertEquals("You can set Regexp Pattern first", f.getError().toString());
    }

    @Test
    public void compareValidators() {
        EditText a = field("abc"), b = field("abd");
        MatchFieldsValidator match = new MatchFieldsValidator(a, b);
        assertFalse(match.isValid());
        assertEquals("The fields do not match", b.getError().toString());
        b.setText("abc");
        assertTrue(match.isValid());
        assertNull(b.getError());

        EditText first = field(""), second = field("");
        BothFieldsValidator both = new BothFieldsValidator(first, second);
        assertFalse(both.isValid());
        assertEquals("This field is required", first.getError().toString());
        second.setText("x");
        assertTrue(both.isValid());
        assertNull(first.getError());
    }

    @Test
    public void ocrEanChecksTheCheckDigitAndPadsShortCodes() {
        OcrEanValidator ean = new OcrEanValidator(ctx, (String) null);
        assertTrue(ean.isValid("4006381333931"));
        assertFalse(ean.isValid("4006381333932"));
        assertFalse(ean.isValid("40063813339a1"));
        // EAN-8 gets five leading zeros
        assertTrue(ean.isValid("96385074"));
        assertEquals("0000096385074", ean.getEanCode());
        // other lengths get the 7290000 prefix: only six digits reach 13
        assertTrue(ean.isValid("123455"));
        assertEquals("7290000123455", ean.getEanCode());
        assertFalse(ean.isValid("123456"));
        assertFalse(ean.isValid("12345"));
    }
}
