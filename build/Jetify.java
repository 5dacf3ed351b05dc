// Build tool: rewrites a support-library / android.arch AAR to AndroidX with the registry's jetifier.
// Usage: java -cp <jetifier-processor classpath> build/Jetify.java IN.aar OUT.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.Collections;

/**
 * Takes two arguments, the input AAR and the output path.
 */
public class Jetify {
  public static void main(String[] args) {
    // Uses the jetifier's bundled default mapping config. The other arguments are left at false
    // and null.
    Processor processor = Processor.Companion.createProcessor(
        ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, null, null);
    // Makes a single mapping that reads args[0] and writes the rewritten archive to args[1]. With
    // fewer than two arguments this throws ArrayIndexOutOfBoundsException, after the processor has
    // already been built.
    processor.transform(Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), false);
  }
}
