package app.contentdetail

/**
 * Both lambdas are wrapped once by g0.a_2 here, so every use shares the same instances.
 */
object ContentDetailSingletons {
    val itemContent = g0.a_2(1269645645, false, ItemContentLambda)
    val previewContent = g0.a_2(1334913512, false, PreviewContentLambda)
}
