/*
 * Converts one file through the office: the bytes of args[0], read as type args[1], are saved as
 * type args[3] and written to args[2].
 */
import java.nio.file.Files;
import java.nio.file.Path;

import org.belnolia.converter.OfficeContext;
import org.belnolia.converter.OpenOfficeDocument;

/**
 * Converts a Writer document through the running office:
 * Convert in.odt application/vnd.oasis.opendocument.text out.pdf application/pdf
 */
public class Convert {
    public static void main(String[] args) throws Exception {
        OfficeContext context = new OfficeContext();
        OpenOfficeDocument document = new OpenOfficeDocument(context);
        try {
            document.openOpenOfficeDocument(Files.readAllBytes(Path.of(args[0])), args[1]);
            Files.write(Path.of(args[2]), document.saveOpenOfficeDocument(args[3]));
            document.dispose();
        } finally {
            // Runs even when opening or saving throws, whereas dispose is reached only when both
            // succeed.
            context.close();
        }
    }
}
