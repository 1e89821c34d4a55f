package zm.bus.event;

import com.squareup.otto.Bus;

public final class BusProvider {

	private static final Bus BUS = new Bus();

	public static Bus getInstance() {
		return BUS;
	}
}
