// Rewrites the support-library references of the AARs in the given folder to AndroidX, as
// Android's build does with Jetifier: SmartRefreshLayout is published against the support library.
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (File aar : new File(args[0]).listFiles((dir, name) -> name.endsWith(".aar"))) {
            File jetified = new File(aar.getPath() + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(aar, jetified)), false, true);
            if (jetified.exists() && (!aar.delete() || !jetified.renameTo(aar))) {
                throw new IllegalStateException("cannot replace " + aar);
            }
        }
    }
}
