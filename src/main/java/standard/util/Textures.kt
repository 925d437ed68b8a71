package standard.util

import dev.xdark.clientapi.resource.ResourceLocation
import ru.oblavan.clientapi.JavaMod.clientApi
import ru.oblavan.uiengine.UIEngine
import java.net.URL
import java.util.concurrent.CompletableFuture
import javax.imageio.ImageIO

/** Reads the image at the address off the render thread, then registers it on the render thread. */
fun load(address: String): CompletableFuture<ResourceLocation> = CompletableFuture.supplyAsync {
    ImageIO.read(URL(address)) ?: error("no image at $address")
}.thenCompose { image ->
    CompletableFuture<ResourceLocation>().also { future ->
        UIEngine.schedule(0.0) {
            val location = ResourceLocation("oblavan", "textures/" + Integer.toHexString(address.hashCode()))
            clientApi.renderEngine().loadTexture(location, image)
            future.complete(location)
        }
    }
}
