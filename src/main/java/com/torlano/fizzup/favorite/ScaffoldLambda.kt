package com.torlano.fizzup.favorite

import go.b_2
import go.c_2
import m0.g1_2
import m0.x1_2
import t0.n_2
import util.AppUtils

internal class ScaffoldLambda(
    private val scaffoldState: c_2,
    private val activity: FavoriteWorkoutsActivity
) : (n_2, Int) -> Unit {
    override fun invoke(
        result: n_2,
        changed: Int
    ) {
        if ((changed and 0xB) == 2 && result.k()) {
            result.L()
        } else {
            // The last boolean is true only for the light theme.
            b_2.c(
                scaffoldState,
                g1_2.a.a(result, g1_2.b).c(),
                !AppUtils.isDarkTheme(),
                null,
                4,
                null
            )
            // Both slot lambdas are wrapped with fixed keys so that their groups are matched
            // across recompositions.
            x1_2.a(
                null,
                null,
                b1.c_2.e(
                    638509706,
                    true,
                    TopBarContentLambda(this@ScaffoldLambda.activity),
                    result,
                    54
                ),
                null,
                null,
                null,
                0,
                false,
                null,
                false,
                null,
                0.0f,
                0L,
                0L,
                0L,
                0L,
                0L,
                b1.c_2.e(
                    -626497679,
                    true,
                    ScaffoldContentLambda(this@ScaffoldLambda.activity),
                    result,
                    54
                ),
                result,
                384,
                12582912,
                131067
            )
        }
    }
}
