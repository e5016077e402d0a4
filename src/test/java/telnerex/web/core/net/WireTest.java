/*
 * Tests the backend wire format. A local Sample object goes through XMLEncoder and back through
 * XMLDecoder, a reply is decoded by the class its root element names, and a 404 from the backend
 * reaches a caller of ServerBroker as a ServerException. Only the last test needs the servers, so
 * only it calls TestServers.start().
 */
package telnerex.web.core.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import javax.enterprise.inject.spi.CDI;

import org.junit.jupiter.api.Test;

import telnerex.msgs.web.Api.LoginResp;
import telnerex.msgs.web.CvEntities.UserEntity;
import telnerex.web.TestServers;

/** The backend wire: messages as XML both ways, and a backend error reaching the caller. */
class WireTest {

	/** A message with attributes, a nested message, a list and an enum. */
	static class Sample {
		/**
		 * Sample has plain fields with no getters or setters, covering every kind of value the
		 * round trip must restore: text, int, enum, nested message, list of messages, list of
		 * numbers and bytes.
		 */
		enum Kind { VM, DATACENTER }

		String name;
		int count;
		Kind kind;
		UserEntity owner;
		List<UserEntity> members;
		List<Integer> ids;
		byte[] data;
	}

	@Test
	void messageTravelsBothWays() {
		Sample s = new Sample();
		// "&" and "<" have to be escaped in XML and restored exactly on decode.
		s.name = "a & <b>";
		s.count = 3;
		s.kind = Sample.Kind.DATACENTER;
		s.owner = new UserEntity();
		s.owner.setUserName("admin");
		UserEntity m1 = new UserEntity();
		m1.setUserId(4);
		UserEntity m2 = new UserEntity();
		m2.setUserId(5);
		s.members = List.of(m1, m2);
		s.ids = List.of(7, 8);
		s.data = new byte[] { 1, 2, 3 };

		String xml = XMLEncoder.encode(s);
		// Here the target instance is given; in the next test the class is found from the root
		// element name.
		Sample back = (Sample) XMLDecoder.decode(xml, new Sample());

		assertEquals("a & <b>", back.name);
		assertEquals(3, back.count);
		assertEquals(Sample.Kind.DATACENTER, back.kind);
		assertEquals("admin", back.owner.getUserName());
		// Reading index 1 also checks that list order is kept.
		assertEquals(5, back.members.get(1).getUserId());
		assertEquals(List.of(7, 8), back.ids);
		assertEquals(3, back.data[2]);
	}

	@Test
	void rootElementNamesTheMessageClass() {
		// Under the prefix, the root element Api_LoginResp resolves to Api.LoginResp; the token
		// attribute fills a field, and the child element becomes the nested user entity.
		Object decoded = XMLDecoder.decode("<Api_LoginResp token=\"t1\"><userEntity userId=\"9\"/></Api_LoginResp>", "telnerex.msgs.web.");
		assertEquals("t1", ((LoginResp) decoded).getToken());
		assertEquals(9, ((LoginResp) decoded).getUserEntity().getUserId());
	}

	@Test
	void backendErrorReachesCallerWithCodeAndText() throws Exception {
		TestServers.start();
		// ServerBroker is looked up inside a session because the bean needs request and session
		// contexts.
		ServerException e = assertThrows(ServerException.class, () -> TestServers.inSession(
				() -> CDI.current().select(ServerBroker.class).get().getResponse(RequestObject.get("/NoSuchPath"), String.class)));
		assertEquals(404, e.getErrorCode());
		assertEquals("No such path: GET /NoSuchPath", e.getMessage());
	}
}
