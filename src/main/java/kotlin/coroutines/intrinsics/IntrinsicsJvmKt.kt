/*
 * Builds the first continuation of a coroutine from a suspend lambda, without passing it through a
 * dispatcher or interceptor. Compiled lambdas that are already BaseContinuationImpl build their
 * own state machine via create. For any other suspend function, a two-step wrapper is made whose
 * first resume calls the function with the wrapper as its continuation and whose second resume
 * returns the result. The wrapper is a RestrictedContinuationImpl for EmptyCoroutineContext and a
 * ContinuationImpl otherwise. intercepted then wraps only ContinuationImpl instances.
 */
package kotlin.coroutines.intrinsics

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Resuming the returned continuation with Unit starts the lambda, and its result or exception ends
 * up in completion.
 */
@SinceKotlin("1.3")
public fun <T> (suspend () -> T).createCoroutineUnintercepted(
    completion: Continuation<T>
): Continuation<Unit> {
    // The probed continuation replaces completion everywhere below, so any wrapping the probe adds
    // is kept.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas create their own continuation from the probed completion, so no
    // wrapper is needed.
    return if (this is BaseContinuationImpl)
        create(probeCompletion)
    else {
        val context = probeCompletion.context
        // label 0 runs the lambda, label 1 hands its result back, anything later is a repeated resume
        if (context === EmptyCoroutineContext)
            // Only EmptyCoroutineContext uses the restricted base class; any other context goes to
            // ContinuationImpl, which keeps the context and can be intercepted.
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // A failure passed to the first resume is rethrown here, so the
                            // function never runs.
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            // Unwraps the value or exception the function resumed with after
                            // suspending.
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // Same as the restricted branch, except that this object is a
                            // ContinuationImpl and can later be intercepted.
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function1<Continuation<T>, Any?>).invoke(this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Works like the receiver-less version, but captures receiver and calls the function as Function2
 * with receiver first.
 */
@SinceKotlin("1.3")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        val context = probeCompletion.context
        // label 0 runs the lambda, label 1 hands its result back, anything later is a repeated resume
        if (context === EmptyCoroutineContext)
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        else
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
    }
}

/**
 * Anything that isn't a ContinuationImpl, such as the restricted wrappers above, comes back
 * unchanged.
 */
@SinceKotlin("1.3")
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this
