// Build step: rewrites the old support-library AARs (android.support.*) to androidx with the served jetifier-processor,
// which serves no command-line main. Run by exec-maven-plugin (initialize) as a single-file program:
//   java -cp JETIFIER_CLASSPATH Jetify.java LIST OUTDIR
// LIST is the ':'-joined AAR list (target/aars.txt); each library the jetifier changes is written to OUTDIR and
// LIST is rewritten to name the rewritten copy, so build/aapt-r.sh explodes that one. Libraries already on androidx stay,
// and androidx's own AARs are never handed in (core keeps android.support.v4.app.RemoteActionCompatParcelizer on purpose).
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) throws Exception {
        File list = new File(args[0]);
        File outDir = new File(args[1]);
        outDir.mkdirs();
        String text = new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).trim();
        Set<FileMapping> mappings = new LinkedHashSet<>();
        for (String path : text.split(":")) {
            if (!path.isEmpty() && !path.contains(File.separator + "androidx" + File.separator)) {
                File in = new File(path);
                mappings.add(new FileMapping(in, new File(outDir, in.getName())));
            }
        }
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        // copyUnmodifiedLibsAlso=false, skipLibsWithAndroidXReferences=true: only old support-library AARs are rewritten
        Map<File, File> result = processor.transform2(mappings, false, true).getLibrariesMap();
        List<String> paths = new ArrayList<>();
        for (String path : text.split(":")) {
            File in = new File(path);
            File out = result.get(in);
            boolean changed = out != null && !out.equals(in) && out.isFile();
            if (changed) {
                System.out.println("jetified: " + in.getName());
            }
            paths.add((changed ? out : in).getPath());
        }
        Files.write(list.toPath(), String.join(":", paths).getBytes(StandardCharsets.UTF_8));
    }
}
