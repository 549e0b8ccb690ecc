/*
 * Creates an input object from its class: Unit gives the Unit object, other classes a new
 * no-argument instance, any failure NoEmptyConstructorException.
 */
package app.tasker

import com.joaomgcd.taskerpluginlibrary.NoEmptyConstructorException

object InputFactory {

    @JvmStatic
    fun <TInput> createInput(clazz: Class<TInput>): TInput {
        return try {
            if (clazz == Unit::class.java) {
                Unit
            } else {
                clazz.newInstance()
            }
        } catch (e: Throwable) {
            throw NoEmptyConstructorException(clazz.name)
        } as TInput
    }
}
