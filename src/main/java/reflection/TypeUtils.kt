package reflection

import java.lang.reflect.ParameterizedType

object TypeUtils {

    /**
     * The type arguments of the nearest generic superclass of [obj], in declaration order.
     */
    fun getTypeClasses(obj: Any): List<Class<*>> {
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            val type = clazz.genericSuperclass
            if (type is ParameterizedType) {
                return type.actualTypeArguments.mapNotNull {
                    when (it) {
                        is Class<*> -> it
                        is ParameterizedType -> it.rawType as? Class<*>
                        else -> null
                    }
                }
            }
            clazz = clazz.superclass
        }
        return emptyList()
    }

    fun isSubclass(clazz: Class<*>, parent: Class<*>): Boolean = parent.isAssignableFrom(clazz)
}
