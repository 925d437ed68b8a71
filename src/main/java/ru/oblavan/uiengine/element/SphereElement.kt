/*
 * Draws a filled ellipsoid as twenty-one latitude bands, each sent to the shared tessellator as
 * its own batch of vertex pairs. Render switches off lighting, texturing, alpha test and culling
 * and enables blending around the drawing, then resets the color to white and turns those states
 * back on.
 */
package ru.oblavan.uiengine.element

import dev.xdark.clientapi.opengl.GlStateManager
import dev.xdark.clientapi.render.BufferBuilder
import dev.xdark.clientapi.render.DefaultVertexFormats
import ru.oblavan.clientapi.JavaMod
import kotlin.math.cos
import kotlin.math.sin

class SphereElement : AbstractElement() {
    /**
     * The same coordinates serve as both normal and position, so each normal points from the local
     * origin through the vertex.
     */
    private fun writeNormalAndPosition(buffer: BufferBuilder, x: Double, y: Double, z: Double) {
        buffer.normal(x.toFloat(), y.toFloat(), z.toFloat()).pos(x, y, z).endVertex()
    }

    override fun render() {
        GlStateManager.disableLighting()
        GlStateManager.disableTexture2D()
        GlStateManager.disableAlpha()
        GlStateManager.disableCull()
        GlStateManager.shadeModel(7425)
        GlStateManager.enableBlend()
        GlStateManager.blendFunc(770, 771)
        GlStateManager.color(color.red / 255f, color.green / 255f, color.blue / 255f, color.alpha.toFloat())
        val dx = size.x / 2.0
        val dy = size.y / 2.0
        val dz = size.z / 2.0
        for (i in 0..20) {
            // Each band runs from lat0 up to lat1, a twentieth of a half turn apart; at i = 10,
            // lat1 is 0, so z1 is 0 and zr1 is 1, the widest ring.
            val lat0 = Math.PI * (-0.5 + (i - 1.0) / 20)
            val z0 = sin(lat0)
            val zr0 = cos(lat0)
            val lat1 = Math.PI * (-0.5 + i.toDouble() / 20)
            val z1 = sin(lat1)
            val zr1 = cos(lat1)
            val tessellator = JavaMod.clientApi.tessellator()
            val buffer = tessellator.bufferBuilder
            buffer.begin(8, DefaultVertexFormats.POSITION_NORMAL)
            for (j in 0..20) {
                val lng = 2.0 * Math.PI * (j - 1.0) / 20
                // The horizontal radius is size times 8, so size.x = 1 gives 8 units before the
                // ring's cosine scaling.
                val x = cos(lng) * size.x * 16.0 / 2
                val y = sin(lng) * size.y * 16.0 / 2
                // Lower-ring and upper-ring vertices alternate for each longitude, so successive
                // pairs stitch the band together.
                writeNormalAndPosition(buffer, dx + x * zr0, dy + y * zr0, dz + size.z / 2 * 16.0 * z0)
                writeNormalAndPosition(buffer, dx + x * zr1, dy + y * zr1, dz + size.z / 2 * 16.0 * z1)
            }
            tessellator.draw()
        }

        GlStateManager.color(1F, 1F, 1F, 1F)
        GlStateManager.blendFunc(770, 771)
        GlStateManager.shadeModel(7424)
        GlStateManager.enableTexture2D()
        GlStateManager.enableAlpha()
        GlStateManager.enableCull()
    }
}
