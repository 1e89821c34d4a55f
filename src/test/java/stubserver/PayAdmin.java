package stubserver;

import java.lang.reflect.Field;

/** Test-only stand-in for the payment service's notice: marks a VIP order paid through the store's hook. */
public final class PayAdmin {
	public static void pay(StubServer server, String orderNum) throws ReflectiveOperationException {
		Field f = StubServer.class.getDeclaredField("store");
		f.setAccessible(true);
		((Store) f.get(server)).pay(orderNum);
	}
}
