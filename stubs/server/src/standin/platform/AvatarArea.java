/*
 * Stand-in for the avatar service (an outside host; the app's avatar_url setting points here): for the MD5
 * hash of an e-mail address it answers a square PNG of the asked size ("s", 80 pixels if none), one solid
 * colour taken from the hash, so each address keeps its own colour.
 */
package standin.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HexFormat;

import javax.imageio.ImageIO;

import standin.platform.PlatformServer.Response;

final class AvatarArea {
    private AvatarArea() {
    }

    static void register(PlatformServer s) {
        s.route("GET", "/avatar/([0-9a-f]{32})", r -> {
            int size = Integer.parseInt(r.query.getOrDefault("s", "80"));
            if (size < 1) size = 80;
            byte[] hash = HexFormat.of().parseHex(r.groups[0]);
            int rgb = (hash[0] & 0xff) << 16 | (hash[1] & 0xff) << 8 | (hash[2] & 0xff);
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            int[] row = new int[size];
            Arrays.fill(row, rgb);
            for (int y = 0; y < size; y++) image.setRGB(0, y, size, 1, row, 0, size);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new Response(200, "image/png", png.toByteArray());
        });
    }
}
