/*
 * Teleport tests share one setup: Alice and Bob in red at x 0 and 10, Carol in red's child team
 * scouts at 20, and Dave in blue at 30. They cover request timeouts, allowing or denying all
 * requests at once, cancelling, a delayed teleport stopped by movement, and which teams may reach
 * which. They also cover teleports refused for lack of room and for a dead or offline target.
 */
package io.github.calvotix.teamteleport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TeleportsTest extends ServerTest {

	@BeforeEach
	void teams() throws Exception {
		run("join Alice", "join Bob", "join Carol", "join Dave", "Alice: /tt join red", "Bob: /tt join red",
				"Carol: /tt join scouts", "Dave: /tt join blue", "move Bob 10 64 10", "move Carol 20 64 20",
				"move Dave 30 64 30", "wait 0.3");
	}

	@Test
	void aRequestTimesOut() throws Exception {
		run("/tt set teleport-timeout 1", "Alice: /tt tele Bob");
		// A second request to the same player is refused while the first is pending.
		assertTrue(run("Alice: /tt tele Bob").contains("[Alice] You have already sent a request to that player!"));
		// With teleport-timeout 1, waiting 1.5 s lets the timeout fire, and the request is
		// removed.
		assertTrue(run("wait 1.5").contains("[Bob] Alice's teleport-request has expired."));
		assertTrue(run("Bob: /tt allow Alice").contains("[Bob] Alice has not sent a teleport-request to you..."));
	}

	@Test
	void allowAllAfterTheDelay() throws Exception {
		run("/tt set teleport-delay 1", "Alice: /tt tele Carol", "Bob: /tt tele Carol");
		// Without a name, allow accepts every pending request to Carol, here from Alice and Bob.
		assertTrue(run("Carol: /tt allow").contains("[Carol] Alice will teleport to you in 1 second."));
		Thread.sleep(1500);
		// After 1.5 s of plain sleep Alice has not moved yet: due tasks run only while a "wait"
		// line ticks the server, which the next line does.
		assertEquals(0, where("Alice").getX());
		run("wait 0.1");
		assertEquals(20, where("Alice").getX());
		assertEquals(20, where("Bob").getX());
	}

	@Test
	void denyAllAndCancelAll() throws Exception {
		run("Alice: /tt tele Carol", "Bob: /tt tele Carol", "Alice: /tt tele Bob");
		String denied = run("Carol: /tt deny");
		assertTrue(denied.contains("[Alice] Carol has denied your teleport-request."));
		assertTrue(denied.contains("[Bob] Carol has denied your teleport-request."));
		assertTrue(denied.contains("[Carol] You have denied all teleport-requests."));
		assertTrue(run("Carol: /tt deny").contains("[Carol] Nothing to deny..."));
		String cancelled = run("Alice: /tt cancel");
		assertTrue(cancelled.contains("[Bob] Alice has cancelled his/her teleport-request."));
		assertTrue(cancelled.contains("[Alice] All teleport-requests cancelled."));
		assertTrue(run("Alice: /tt cancel").contains("[Alice] Nothing to cancel..."));
	}

	@Test
	void movingCancelsADelayedTeleport() throws Exception {
		run("/tt set ask-permission false", "/tt set teleport-delay 1", "Alice: /tt tele Bob");
		// Moving during the one-second countdown cancels it.
		assertTrue(run("move Alice 1 64 1").contains("[Alice] Teleport cancelled."));
		// Nothing is pending any more, so the later move is not cancelled, and Alice ends at her
		// own position, x 2, not at Bob's.
		assertFalse(run("wait 1.5", "move Alice 2 64 2").contains("cancelled"));
		assertEquals(2, where("Alice").getX());
	}

	@Test
	void cancellingARequestToAPlayerWhoLeftStopsItsTimeout() throws Exception {
		run("/tt set teleport-timeout 1", "Alice: /tt tele Bob", "quit Bob");
		assertTrue(run("Alice: /tt cancel Bob").contains("[Alice] Bob is no longer online!"));
		// Bob is offline, yet cancelling still removed the timeout, so no expiry message appears.
		assertFalse(run("wait 1.5").contains("expired"));
	}

	@Test
	void aParentTeamReachesItsChildTeamButNotTheOtherWay() throws Exception {
		run("/tt set ask-permission false", "/tt set teleport-delay 0");
		// Red reaches its child team scouts, but scouts cannot reach red, and red cannot reach
		// blue.
		assertTrue(run("Alice: /tt tele Carol").contains("[Alice] Teleported succesfully to Carol"));
		assertTrue(run("Carol: /tt tele Bob").contains("[Carol] Player is not in your team!"));
		assertTrue(run("Alice: /tt tele Dave").contains("[Alice] Player is not in your team!"));
		assertTrue(run("join Zed", "Zed: /tt tele Alice").contains("[Zed] You have to be in a team to use this command."));
		assertEquals(20, where("Alice").getX());
		assertEquals(20, where("Carol").getX());
	}

	@Test
	void noTeleportWhereThereIsNoRoom() throws Exception {
		// The offset lifts the destination from Bob's y 64 to 364, which the room check refuses.
		run("/tt set ask-permission false", "/tt set teleport-delay 0", "/tt set teleport-offset 0 300 0");
		assertTrue(run("Alice: /tt tele Bob").contains("[Alice] Cannot teleport safely to Bob"));
		assertTrue(run("kill Bob", "Alice: /tt tele Bob").contains("[Alice] Bob is dead!"));
		assertTrue(run("Alice: /tt tele Nobody").contains("[Alice] Player not online!"));
		assertEquals(0, where("Alice").getX());
	}
}
