/*
 * Renders a filled add icon in the stored tint each time it is invoked as a two-argument body,
 * unless the changed flags and composer allow skipping. The vector image is built on first use and
 * kept in the static field a1.c_2.b, so later calls reuse it.
 */
package io.gallero.sdk.ui_v2.barcode.components;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import x0.o_2;

public final class AddIconContent implements Function2 {

    public final long tint;

    public AddIconContent(long tint) {
        this.tint = tint;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        x0.l_2 c = (x0.l_2) composer;
        // Only the low two bits matter: changed values 2 or 6 give 2 and may skip, while 1 or 3
        // always draw.
        int ch = ((Number) changed).intValue();

        // Skip recomposition when nothing changed and the composer allows skipping.
        if ((ch & 3) == 2 && ((o_2) c).y()) {
            ((o_2) c).M();
        } else {
            // Build the "Filled.Add" vector icon once and cache it.
            W0.f_2 icon = a1.c_2.b;
            // Built only while the cache is null; the image takes no tint, so one cached copy
            // serves every tint.
            if (icon == null) {
                W0.e_2 builder = new W0.e_2("Filled.Add", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96);
                int fillType = W0.G_2.a;
                Q0.Q_2 fill = new Q0.Q_2(Q0.u_2.b);
                N3.c_2 path = new N3.c_2(2);
                W0.n_2 start = new W0.n_2(19.0F, 13.0F);
                ArrayList nodes = path.a;
                nodes.add(start);
                path.c(-6.0F);
                path.e(6.0F);
                path.c(-2.0F);
                path.e(-6.0F);
                nodes.add(new W0.l_2(5.0F));
                path.e(-2.0F);
                path.c(6.0F);
                nodes.add(new W0.A_2(5.0F));
                path.c(2.0F);
                path.e(6.0F);
                path.c(6.0F);
                path.e(2.0F);
                nodes.add(W0.j.c);
                W0.e_2.a(builder, nodes, fill);
                icon = builder.b();
                a1.c_2.b = icon;
            }
            r0.Q_2.b(icon, null, this.tint, c, 48, 4);
        }
        return oc.p_2.a;
    }
}
