/*
 * Copies one file byte for byte. The HTML export of PanelDataTable copies its page resources with
 * it, from Resources/<name> (relative to the working directory) into the page's _files folder.
 */
package Utilities;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileCopy {

    private String origen;
    private String destino;

    public FileCopy(String origen, String destino) {
        this.origen = origen;
        this.destino = destino;
    }

    public void Copy() throws IOException {
        Files.copy(Paths.get(origen), Paths.get(destino), StandardCopyOption.REPLACE_EXISTING);
    }
}
