// Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition needs the ML Kit native
// runtime, which does not run here). The stand-in recognizer reads nothing from the pixels: process()
// returns an already complete Task (served com.google.android.gms.tasks) with the Text a test set
// with setNextResult, or with no text blocks when none was set.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Collections;

public final class TextRecognition {

    private static volatile Text nextResult;

    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                Text result = nextResult;
                return Tasks.forResult(result != null ? result : new Text(Collections.<Text.TextBlock>emptyList()));
            }

            @Override
            public void close() {
            }
        };
    }

    /** The Text every recognizer returns from now on; null for no text. */
    public static void setNextResult(Text result) {
        nextResult = result;
    }
}
