-- Stand-in for the event data that the app's server would send: one event of three days, with
-- sessions on the first two, their speakers, tracks and tags, and one bookmark. The third day has
-- no sessions. The start command and the tests load it into the app's database.
INSERT INTO event (oid, name, start_date, end_date) VALUES ('E1', 'Mobile Summit', '2027-05-10', '2027-05-12');
INSERT INTO activity (oid, event_oid, name, start_datetime) VALUES
    ('A1', 'E1', 'Opening keynote', '2027-05-10 09:00'),
    ('A2', 'E1', 'Designing for small screens', '2027-05-10 10:30'),
    ('A3', 'E1', 'accessibility clinic', '2027-05-10 10:30'),
    ('A4', 'E1', 'Testing on the JVM', '2027-05-11 09:00'),
    ('A5', 'E1', 'Closing panel', '2027-05-11 16:00');
INSERT INTO person (oid, event_oid, name) VALUES ('P1', 'E1', 'Ada Park'), ('P2', 'E1', 'Ben Ortiz'), ('P3', 'E1', 'Cleo Ruiz');
INSERT INTO track (oid, event_oid, name) VALUES ('T1', 'E1', 'Design'), ('T2', 'E1', 'Engineering');
INSERT INTO tag (oid, event_oid, name) VALUES ('G1', 'E1', 'Beginner'), ('G2', 'E1', 'Hands-on');
INSERT INTO activity_person (activity_oid, person_oid) VALUES
    ('A1', 'P1'), ('A2', 'P2'), ('A3', 'P3'), ('A4', 'P1'), ('A5', 'P1'), ('A5', 'P2');
INSERT INTO activity_track (activity_oid, track_oid) VALUES ('A2', 'T1'), ('A3', 'T1'), ('A4', 'T2'), ('A5', 'T2');
INSERT INTO activity_tag (activity_oid, tag_oid) VALUES ('A3', 'G2'), ('A4', 'G1'), ('A4', 'G2');
INSERT INTO bookmark (oid, activity_oid) VALUES ('B1', 'A4');
