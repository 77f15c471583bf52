/*
 * Runs Jetifier once on a single input. It builds a processor from Jetifier's default
 * configuration and transforms the file named by the first argument into the file named by the
 * second.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.util.Collections;

/** Build step: rewrites a library built on the old support library to AndroidX (args: in out). */
public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, true, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // Both arguments are required, or the array access throws before any work is done. A
        // single mapping means each run handles one input and one output.
        processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
    }
}
